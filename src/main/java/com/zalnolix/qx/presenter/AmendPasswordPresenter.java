/*
 * Changes the user's password. It shows a progress indicator, posts the old and new password, and
 * then hides the indicator and reports success or failure through changePassword on the
 * AmendPasswordView. A lapsed login is forwarded to the view's tgtInvalid.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.AmendPasswordView;

import java.util.HashMap;

public class AmendPasswordPresenter extends BasePresenter<AmendPasswordView> {

    /**
     * getView() is called without a null check before the request, so a view must be attached when
     * this runs.
     */
    public void changePassword(Context context, String oldPassword, String newPassword) {
        getView().progressShow();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oldPwd", oldPassword);
        params.put("newPwd", newPassword);
        // source is a fixed value sent with every password change.
        params.put("source", "39");
        AppNetUtils.post(context, "https://passport.userhub.example/app/v1/update-pwd", params, new QxCallBack() {
            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
                if (getView() != null) {
                    // The indicator is hidden before the result is reported, so the view handles
                    // the result with progress already gone.
                    getView().progressDismiss();
                    getView().changePassword(true, data);
                }
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                if (getView() != null) {
                    getView().progressDismiss();
                    // On failure, the server's message takes the place of data in the second
                    // argument.
                    getView().changePassword(false, msg);
                }
            }
        });
    }
}
