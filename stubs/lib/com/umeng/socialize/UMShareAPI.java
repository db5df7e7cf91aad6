// Stand-in for the UMeng share SDK (not served): QQ/WeChat sign-in reports a cancel on the main thread
// unless a test gave the result map with setNextAuthResult (used once).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** The SDK's action code for a sign-in (UMAuthListener.ACTION_AUTHORIZE). */
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI sInstance;
    private static Map<String, String> sNextAuthResult;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests only: the map (e.g. openid, access_token) the next sign-in completes with. */
    public static synchronized void setNextAuthResult(Map<String, String> result) {
        sNextAuthResult = result == null ? null : new HashMap<String, String>(result);
    }

    private static synchronized Map<String, String> takeNextAuthResult() {
        Map<String, String> result = sNextAuthResult;
        sNextAuthResult = null;
        return result;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> result = takeNextAuthResult();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onComplete(platform, ACTION_AUTHORIZE, result);
                } else {
                    listener.onCancel(platform, ACTION_AUTHORIZE);
                }
            }
        });
    }

    /** No platform app returns here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
