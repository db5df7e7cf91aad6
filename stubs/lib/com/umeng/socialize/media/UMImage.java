// Stand-in for the UMeng share SDK (not served): the picture of a share, not loaded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }
}
