package com.zalnolix.qx.utils;

import android.app.Activity;
import android.content.Context;

import com.zalnolix.qx.custom.LoadingProgress;

/**
 * One app-wide loading dialog (custom.LoadingProgress): showLoading opens it, closeDialog closes it.
 */
public class DialogUtils {

    /**
     * Static, so it holds the context of the screen that opened it until closeDialog runs.
     */
    private static LoadingProgress sLoading;

    public static void showLoading(Context context) {
        // Closing first means a second call replaces the dialog instead of leaving an older one
        // open with no reference to close it.
        closeDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        sLoading = new LoadingProgress(context);
        sLoading.show();
    }

    public static void closeDialog() {
        try {
            if (sLoading != null && sLoading.isShowing()) {
                sLoading.dismiss();
            }
        } catch (Exception e) {
            // the window of a closed screen is already gone
        }
        // Cleared even when dismiss throws.
        sLoading = null;
    }
}
