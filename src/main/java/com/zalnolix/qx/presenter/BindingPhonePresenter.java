/*
 * Binds a mobile account to an open id and access token by posting them, with the password and
 * device type, to a URL given by the caller. A signature is computed from the parameters and a
 * timestamp, then the sign and time are added to the request. The outcome goes to the success or
 * failure method of the BindingPhoneView.
 */
package com.zalnolix.qx.presenter;

import android.content.Context;

import com.zalnolix.android.commons.utils.GenerateSignDemo;
import com.zalnolix.qx.QxBaseCallBack;
import com.zalnolix.qx.utils.AppNetUtils;
import com.zalnolix.qx.view.BindingPhoneView;

import java.util.HashMap;

public class BindingPhonePresenter extends BasePresenter<BindingPhoneView> {

    /**
     * url is posted to as given; deviceType is sent as decimal text, e.g. 2 becomes "2".
     */
    public void bindAccount(Context context, String url, String mobile, String pwd, String openId, String openType,
                            int deviceType, String accessToken) {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", mobile);
        params.put("password", pwd);
        params.put("openId", openId);
        params.put("openType", openType);
        params.put("deviceType", Integer.toString(deviceType));
        params.put("accessToken", accessToken);
        // The timestamp is read once, so the time sent is the same value handed to the signer.
        long time = System.currentTimeMillis();
        // the sign covers the params above; time is added after signing
        String sign = GenerateSignDemo.generateCommonSign(time, params);
        // sign goes into the map only after it is computed, so the signature is not among the
        // values it was computed over.
        params.put("sign", sign);
        params.put("time", Long.toString(time));
        // Uses postAll with a QxBaseCallBack; success forwards the data without calling the base
        // success, while failure calls the base failure first.
        AppNetUtils.postAll(context, url, params, new QxBaseCallBack() {

            @Override
            public void success(String data) {
                if (getView() != null) getView().success(data);
            }

            @Override
            public void failure(String code, String msg) {
                super.failure(code, msg);
                if (getView() != null) getView().failure(msg);
            }
        });

    }
}
