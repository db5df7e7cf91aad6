/*
 * Starts a direct phone call to a given number.
 */
package com.zalnolix.qx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /** Dials number directly (ACTION_CALL; the caller checks CALL_PHONE first). */
    public static void startCallPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            QxToastUtils.toast(e.getMessage());
        }
    }
}
