/*
 * Two request callbacks, inviteShare and inviteList, each given a success flag and result string.
 */
package com.zalnolix.qx.view;

public interface InviteFriendView extends BaseView {
    void inviteShare(boolean isRequest, String result);

    void inviteList(boolean isRequest, String result);
}
