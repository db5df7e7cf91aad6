/*
 * Holds the application context and offers helpers that open screens (checking the saved login
 * first), tell whether the device language is Chinese, and read the device id behind a permission
 * check.
 */
package com.zalnolix.qx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zalnolix.android.commons.constants.DataConstant;
import com.zalnolix.qx.activity.LoginModuleActivity;

import java.util.Locale;

public class QxUtils {

    /** The application, set by QxApplication.onCreate. */
    public static Context mContext;

    /**
     * Null until QxApplication.onCreate has assigned mContext.
     */
    public static Context getContext() {
        return mContext;
    }

    /** Opens target when a TGT is saved (logged in), else the login screen. */
    public static void startActivityStateLoginNew(Context context, Class<?> target) {
        // A null or empty saved TGT counts as logged out, so the login screen opens instead of
        // target.
        start(context, TextUtils.isEmpty(DataConstant.getLocalTGT(context)) ? LoginModuleActivity.class : target);
    }

    public static void startLoginActivity(Context context) {
        start(context, LoginModuleActivity.class);
    }

    private static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        // Non-activity contexts need FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** True when the device language is Chinese. */
    public static boolean getChinese(Context context) {
        // A null context falls back to the JVM default locale.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        // Matches every Chinese locale, e.g. zh_CN and zh_TW, because only the language part is
        // compared.
        return locale != null && "zh".equals(locale.getLanguage());
    }

    /** The device id, "" when READ_PHONE_STATE is not granted or the system gives none. */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // Checking first avoids the SecurityException that getDeviceId throws without the
        // permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service and a null id both come back as an empty string.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
