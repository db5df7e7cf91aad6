// Replacement for LogUtils (com.apkfuns.logutils, not served): writes each message to android.util.Log
// under the configured tag prefix.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static final String BORDER = "════════════════════════════════════════";
    private static final LogConfig sConfig = new LogConfig();

    private LogUtils() {
    }

    public static LogConfig getLogConfig() {
        return sConfig;
    }

    public static void d(Object message) {
        Log.d(sConfig.tagPrefix, format(message));
    }

    public static void e(Object message) {
        Log.e(sConfig.tagPrefix, format(message));
    }

    private static String format(Object message) {
        String text = String.valueOf(message);
        return sConfig.showBorders ? BORDER + "\n" + text + "\n" + BORDER : text;
    }
}
