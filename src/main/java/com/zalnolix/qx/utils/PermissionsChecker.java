package com.zalnolix.qx.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.zalnolix.qx.QxApplication;

public class PermissionsChecker {

    /** True when any of the permissions is not granted to the app. */
    public static boolean lacksPermissions(String... permissions) {
        // An empty argument list gives false. Stops at the first missing permission. Needs
        // QxApplication's context to exist.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(QxApplication.getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
