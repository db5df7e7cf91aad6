/*
 * Shows short or long toasts for a message, ignoring a null context or an empty message.
 */
package com.zalnolix.android.commons.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts; a null context or an empty text shows nothing.
 */
public class ToastUtils {

    public static void showShortToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // Built on the application context, so the toast holds no reference to a passed-in
        // activity.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
