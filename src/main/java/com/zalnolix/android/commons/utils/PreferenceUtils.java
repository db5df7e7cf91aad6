/*
 * Reads and writes string and boolean values in the application's default shared preferences; a
 * null context makes a read return the default and makes a write do nothing.
 */
package com.zalnolix.android.commons.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the application's default shared preferences.
 */
public class PreferenceUtils {

    public static String getPrefString(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        if (context != null) {
            // apply() writes in the background, but a read that follows in the same process
            // already sees the new value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
        }
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
        }
    }
}
