/*
 * Gives an ImageView the rounded clipping of RoundedImageView and nothing more. Its three
 * constructors hand their arguments straight to the matching parent constructors, so the radius
 * and the clip rules all live there.
 */
package com.zalnolix.qx.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView with its four corners rounded, as RoundedImageView draws it.
 */
public class FourRoundedImageView extends RoundedImageView {

    public FourRoundedImageView(Context context) {
        super(context);
    }

    public FourRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FourRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
