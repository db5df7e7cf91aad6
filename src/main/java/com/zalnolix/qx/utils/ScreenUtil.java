package com.zalnolix.qx.utils;

import android.content.res.Resources;

/**
 * Screen size in pixels, read once from the system display metrics (nothing else assigns them).
 */
public class ScreenUtil {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
