package com.zalnolix.qx.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears what SettingActivity counts as the cache: the internal files and cache directories, the
 * databases and the external cache. The directories themselves are kept.
 */
public class DataCleanManager {

    public static void cleanDatabases(Context context) {
        // The parent of a database path is the app's databases directory. The "qx" file need not
        // exist for this.
        File dbDir = context.getDatabasePath("qx").getParentFile();
        deleteContents(dbDir);
    }

    /** The internal part SettingActivity measures: getCacheDir() and getFilesDir(). */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
    }

    public static void cleanCustomCache(File dir) {
        deleteContents(dir);
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children go first because File.delete fails on a non-empty directory. Subdirectories
            // are removed; the directory passed in is kept.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // A file that can't be deleted stays in place and raises no error.
            file.delete();
        }
    }
}
