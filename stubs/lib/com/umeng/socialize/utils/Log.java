// Stand-in for the UMeng share SDK's logger (not served): writes to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
