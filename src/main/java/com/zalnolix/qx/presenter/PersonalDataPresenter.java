/*
 * Uploads a new profile photo value and reports the result to the PersonalDataView, showing a
 * progress indicator while the request runs. Each callback hides the indicator before passing on
 * its result. On success the photo value that was sent is handed back too, so the view can use it
 * without reading it from the response.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;
import android.util.Log;

import com.zalnolix.qx.QxCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.PersonalDataView;

import java.util.HashMap;

public class PersonalDataPresenter extends BasePresenter<PersonalDataView> {

    /**
     * photo is captured by the callback so the same value can be passed back on success.
     */
    public void requestUploadingHead(Context context, final String photo) {
        if (getView() != null) getView().progressShow();
        HashMap<String, String> params = new HashMap<String, String>();
        // The photo is posted as a single string field, in whatever form the caller supplies.
        params.put("photo", photo);
        AppNetUtils.post(context, "https://api.userhub.example/v1/user/photo/upload", params, new QxCallBack() {

            @Override
            public void tgtInvalid(String msg) {
                super.tgtInvalid(msg);
                // The indicator is hidden before tgtInvalid, so the view is not left showing
                // progress.
                if (getView() != null) getView().progressDismiss();
                if (getView() != null) getView().tgtInvalid(msg);
            }

            @Override
            public void success(String data) {
                super.success(data);
                if (getView() != null) getView().progressDismiss();
                // Success passes true, the server data and the photo that was sent.
                if (getView() != null) getView().uploadingHead(true, data, photo);
            }

            @Override
            public void failure(String code, String msg) {
                // Logs the code and message under a fixed tag; this overload does not call the
                // base failure.
                Log.e("-------", "--------------" + msg + "  code = " + code);
                if (getView() != null) getView().progressDismiss();
                // Failure passes null in place of the photo, so the view's uploadingHead must
                // handle null there.
                if (getView() != null) getView().uploadingHead(false, msg, null);
            }

            // The failure overload without a code ends the same way as the one with a code:
            // indicator hidden, then false, the message and null.
            @Override
            public void failure(String msg) {
                if (getView() != null) getView().progressDismiss();
                if (getView() != null) getView().uploadingHead(false, msg, null);
            }
        });
    }

}
