/*
 * Builds and shows a two-button alert about the camera permission; its positive button opens this
 * app's page in the system settings.
 */
package com.zalnolix.qx.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.zalnolix.qx.R;

/**
 * Shown when the camera permission is refused: explains it and offers the app's system settings.
 */
public class CustomDialogNew {

    public static void dialog(final Context context) {
        // A finishing activity can no longer attach a dialog window, so nothing is shown then.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        // The cancel button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle(R.string.utils_camera_permission_title)
                .setMessage(R.string.utils_camera_permission_message)
                .setNegativeButton(R.string.cancel_text, null)
                .setPositiveButton(R.string.utils_go_to_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package URI selects this app's own details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // Starting an activity from a context that is not an activity needs
                        // FLAG_ACTIVITY_NEW_TASK, otherwise Android throws.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
