// Stand-in for the UMeng share SDK (not served): no app is opened; share() reports a cancel on the main
// thread unless a test set the outcome with setNextResult (used once).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** Text, title, link and picture are accepted and not sent anywhere. */
public class ShareAction {

    /** The outcome a test can ask for. */
    public enum Result { SUCCESS, ERROR, CANCEL }

    private static Result sNextResult;

    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    /** For tests only: the outcome of the next share(); without it a share is cancelled. */
    public static synchronized void setNextResult(Result result) {
        sNextResult = result;
    }

    private static synchronized Result takeNextResult() {
        Result result = sNextResult == null ? Result.CANCEL : sNextResult;
        sNextResult = null;
        return result;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final Result result = takeNextResult();
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result == Result.SUCCESS) {
                    listener.onResult(platform);
                } else if (result == Result.ERROR) {
                    listener.onError(platform, new Throwable("share failed"));
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
