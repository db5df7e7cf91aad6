package com.zalnolix.qx.utils;

import android.content.Context;

public class DisplayUtil {

    /** dp to whole pixels for this device's density. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 5dp at density
        // 1.5 is 7.5, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }
}
