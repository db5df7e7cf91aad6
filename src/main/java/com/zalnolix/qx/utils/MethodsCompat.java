package com.zalnolix.qx.utils;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

    /** The app's external cache directory, or null when external storage is unavailable. */
    public static File getExternalCacheDir(Context context) {
        // Callers must handle null. DataCleanManager.cleanCustomCache and FileUtil.getDirSize both
        // accept it.
        return context.getExternalCacheDir();
    }
}
