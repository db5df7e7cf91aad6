/*
 * Callbacks for three image gestures: confirmed single tap, long press, and downward fling.
 */
package com.zalnolix.qx.view;

/**
 * 类的作用：查看大图点击事件监听
 */
public interface ImageGestureListener {
    public void onImageGestureSingleTapConfirmed();

    public void onImageGestureLongPress();

    public void onImageGestureFlingDown();
}
