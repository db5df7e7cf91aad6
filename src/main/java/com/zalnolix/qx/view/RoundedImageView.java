/*
 * Clips the ImageView's normal drawing to a rounded rectangle the size of the view. The clip path
 * is rebuilt on each draw from the current width and height.
 */
package com.zalnolix.qx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a rounded rectangle (corner radius 6dp).
 */
public class RoundedImageView extends ImageView {

    /**
     * The path and the rectangle are reused across draws, so onDraw allocates nothing per frame.
     */
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private float mRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 6dp turned into pixels; at density 3.0 the radius is 18px on both axes.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // clipPath needs a software layer before API 18
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // The path is reset before the rectangle is added again so it holds only the current
        // shape; without this, rounded rectangles would pile up draw after draw.
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        // The canvas state is saved and later restored to this count, so the clip applies only to
        // the image and not to anything drawn on the canvas afterwards.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
