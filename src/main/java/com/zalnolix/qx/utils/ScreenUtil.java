package com.zalnolix.qx.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Screen size in pixels, read once from the system display metrics (nothing else assigns them).
 */
public class ScreenUtil {
    /**
     * Values for the orientation at class load. Later rotation is not reflected, so width and
     * height may be swapped.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** Decodes a photo file sampled down to about the screen size, so large photos fit in memory; null if it can't. */
    public static Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer ratio of photo to screen. A 4000x3000 photo on 1080x1920 gives max(3, 1) = 3,
        // and the decoder rounds that down to a power of two (2). The floor of 1 covers photos
        // smaller than the screen. An unreadable file also ends at 1, and the second decode
        // returns null.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / screenWidth, options.outHeight / screenHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
