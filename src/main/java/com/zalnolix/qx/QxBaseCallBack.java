/*
 * Base callback for requests that need no login. Every method is a no-op, so subclasses override
 * only what they need; the one-argument failure forwards to the two-argument form with code
 * "-1000".
 */
package com.zalnolix.qx;

import com.zalnolix.android.commons.http.BaseCallback;

/**
 * 无需登录接口回调
 * **/
public abstract class QxBaseCallBack implements BaseCallback{
    @Override
    public void success(String arg) {

    }

    @Override
    public void failure(String arg) {
        // The error code defaults to "-1000", so two-argument overrides also receive these
        // failures.
        failure("-1000",arg);
    }
    @Override
    public void failure(String code, String arg) {

    }
}
