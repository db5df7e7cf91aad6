/*
 * Makes two invitation requests for an InviteFriendView. One posts for the invite list, and the
 * other posts for share data of a single invite by putting its id in the URL path. A lapsed login
 * goes to tgtInvalid, and errors go to inviteList or inviteShare with false.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.InviteFriendView;

import java.util.HashMap;

public class InviteFriendPresenter extends BasePresenter<InviteFriendView> {

    public void requestInviteList(Context context) {
        // A fresh empty map is posted, so the request carries no parameters of its own.
        AppNetUtils.post(context, "https://app.ticketing.example/api/invite/list", new HashMap<String, String>(), new QxCallBack() {

            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);

            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                if (getView() != null) getView().inviteList(false, msg);
            }
        });
    }

    public void requestInviteShare(Context context, String id) {

        // id becomes the last path segment, e.g. id 17 posts to .../invite/share/17; a null id is
        // appended as the text "null".
        AppNetUtils.post(context, "https://app.ticketing.example/api/invite/share/" + id, new HashMap<String, String>(), new QxCallBack() {
            @Override
            public void tgtInvalid(String msg) {
                // This tgtInvalid skips the base handler and only forwards to the view.
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
                // Success passes true and the data to inviteShare; failure passes false and the
                // message to the same method.
                if (getView() != null) getView().inviteShare(true, data);
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                if (getView() != null) getView().inviteShare(false, msg);
            }
        });
    }
}
