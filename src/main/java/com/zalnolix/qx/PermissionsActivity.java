/*
 * Runs a one-shot permission request on behalf of another activity: startActivityForResult packs
 * the permission names into an intent extra. onCreate then either finishes at once or asks the
 * system, and onRequestPermissionsResult turns the answers into a single result code. Both
 * outcomes go through finishWith, which sets the result before finishing, so the caller reads it
 * in its own onActivityResult under the request code it chose.
 */
package com.zalnolix.qx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.zalnolix.qx.utils.PermissionsChecker;

/**
 * Asks for runtime permissions and reports back to the caller through setResult:
 * {@link #PERMISSIONS_GRANTED} (0) when all are granted, {@link #PERMISSIONS_DENIED} (1) otherwise.
 */
public class PermissionsActivity extends AppCompatActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "com.zalnolix.qx.permission.extra_permission";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means this is a recreation after the request was already sent, so it waits
        // for onRequestPermissionsResult instead of asking twice.
        if (savedInstanceState != null) {
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // When there is nothing to ask for, or every permission is already held, it finishes as
        // granted without showing a dialog.
        if (permissions == null || permissions.length == 0 || !PermissionsChecker.lacksPermissions(permissions)) {
            finishWith(PERMISSIONS_GRANTED);
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // every entry must be granted, so {GRANTED, DENIED} gives true, then false, and the result
        // is PERMISSIONS_DENIED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted ? PERMISSIONS_GRANTED : PERMISSIONS_DENIED);
    }

    private void finishWith(int resultCode) {
        setResult(resultCode);
        finish();
    }
}
