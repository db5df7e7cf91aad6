/*
 * Keeps its own Matrix and zoom level alongside ImageView's scale type. A pinch switches the view
 * to MATRIX mode and scales about the focus point, drags pan only while zoomed, and a double tap
 * drops back to FIT_CENTER at 1x. Touch events feed the scale detector first, and the gesture
 * detector only when no pinch is in progress. mScale is the shared state that decides whether
 * pans, downward flings and parent interception apply.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zalnolix.qx.view.ImageGestureListener;

/**
 * Image viewer: pinch to zoom (1x to 4x), double tap to reset, and tap / long press / fling down
 * reported to an ImageGestureListener.
 */
public class MultiTouchZoomableImageView extends ImageView {

    /**
     * Upper bound for mScale; the lower bound of 1 is fixed in onScale.
     */
    private static final float MAX_SCALE = 4f;

    /**
     * Working matrix applied through setImageMatrix. It is refreshed from the current image matrix
     * each time zooming starts from 1x, so it can hold stale values while mScale is 1.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Zoom relative to the layout's fit, kept between 1 and MAX_SCALE.
     */
    private float mScale = 1f;
    private ImageGestureListener mImageGestureListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public MultiTouchZoomableImageView(Context context) {
        super(context);
        init(context);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiTouchZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setImageGestureListener(ImageGestureListener listener) {
        mImageGestureListener = listener;
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the cumulative zoom and applies only the step toward it. At mScale 3 with
                // a detector factor of 1.5, target is min(4, 4.5) = 4 and factor is 4/3. Pinching
                // in at 1x gives target 1 and factor 1, so nothing changes.
                float target = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                float factor = target / mScale;
                if (mScale == 1f && factor != 1f) {
                    // leave the layout's scale type for the matrix once zooming starts
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mImageGestureListener != null) {
                    mImageGestureListener.onImageGestureSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only the flag and the scale type reset; mMatrix keeps its old values until the
                // next pinch copies a fresh one.
                mScale = 1f;
                setScaleType(ScaleType.FIT_CENTER);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mImageGestureListener != null) {
                    mImageGestureListener.onImageGestureLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x the image is not panned. distanceX and distanceY are the previous position
                // minus the current one, so negating them moves the image with the finger.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Reported only at 1x, when the finger ended lower than it started and the fling
                // is more vertical than horizontal. e1 is checked because it can be null.
                if (mScale == 1f && mImageGestureListener != null && e1 != null && e2 != null
                        && e2.getY() - e1.getY() > 0 && Math.abs(velocityY) > Math.abs(velocityX)) {
                    mImageGestureListener.onImageGestureFlingDown();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track both pointers. The gesture detector
        // is skipped mid-pinch so that a pinch is not also read as a drag, tap or fling.
        mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mScale > 1f && getParent() != null) {
            // keep the pager from taking the drag while zoomed
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true claims the whole gesture for this view.
        return true;
    }
}
