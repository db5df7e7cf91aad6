/*
 * Hands each touch event to an optional listener before the ViewPager processes it, then lets
 * normal paging go on unchanged.
 */
package com.zalnolix.qx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner ViewPager that reports every touch event to a listener (to pause the auto-scroll).
 */
public class HomeViewPager extends ViewPager {

    public interface MyDispatchTouchEventL {
        void myDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * Null until set, in which case events go only to the ViewPager; setting null again stops
     * forwarding.
     */
    private MyDispatchTouchEventL mMyDispatchTouchEventL;

    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyDispatchTouchEventL(MyDispatchTouchEventL listener) {
        mMyDispatchTouchEventL = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes: it runs first and cannot consume the event, because the
        // return value always comes from ViewPager's own dispatch.
        if (mMyDispatchTouchEventL != null) {
            mMyDispatchTouchEventL.myDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
