/*
 * Base for login-checked request callbacks that logs every callback. The one-argument failure
 * forwards with code "-1000"; tgtInvalid only logs and does not log the user out.
 */
package com.zalnolix.qx;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.android.commons.http.CheckLoginCallback;

/**
 * 已重写登录校验
 * **/
public abstract class QxCallBack implements CheckLoginCallback {
    @Override
    public void failure(String arg) {
        LogUtils.d("failture:::::----"+arg);
        // Forwarding with the default code lets subclasses handle every failure in the
        // two-argument override alone.
        failure("-1000",arg);
    }

    @Override
    public void tgtInvalid(String thirdTgt) {
        // Only logs; any logout or dialog must be added by an override.
        LogUtils.d("tgtInvalid:::::----"+thirdTgt);
    }

    @Override
    public void success(String arg) {
        LogUtils.d("success:::::----"+arg);
    }

    @Override
    public void failure(String code, String arg) {
        LogUtils.d("-------"+code+"------failture:::::----"+arg);
    }
}
