/*
 * Presenter for a MessageCentreView that adds nothing to BasePresenter.
 */
package com.zalnolix.qx.presenter;

import com.zalnolix.qx.view.MessageCentreView;

public class MessageCentrePresenter extends BasePresenter<MessageCentreView> {
}
