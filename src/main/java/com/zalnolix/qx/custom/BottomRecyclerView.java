/*
 * Watches each scroll of a RecyclerView laid out by a LinearLayoutManager and fires a one-shot
 * callback when a downward scroll reaches the last adapter position. The flag mBottomCalled keeps
 * it to one call per arrival and is cleared once the list leaves the bottom.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that calls its OnBottomListener once each time a downward scroll brings the last
 * item into view (load more).
 */
public class BottomRecyclerView extends RecyclerView {

    public interface OnBottomListener {
        void onBottom();
    }

    private OnBottomListener mOnBottomListener;
    private boolean mBottomCalled;

    public BottomRecyclerView(Context context) {
        super(context);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnBottomListener(OnBottomListener listener) {
        mOnBottomListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Other layout managers never trigger the listener; GridLayoutManager passes because it
        // extends LinearLayoutManager.
        if (!(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int count = manager.getItemCount();
        // With 20 items, a last visible position of 19 gives 19 >= 19, so the list is at the
        // bottom. An empty adapter (count 0) never counts as the bottom.
        boolean atBottom = count > 0 && manager.findLastVisibleItemPosition() >= count - 1;
        if (!atBottom) {
            // Leaving the bottom rearms the callback for the next arrival.
            mBottomCalled = false;
        } else if (dy > 0 && !mBottomCalled) {
            // Layout passes report dy == 0; only a real downward scroll counts.
            mBottomCalled = true;
            if (mOnBottomListener != null) {
                mOnBottomListener.onBottom();
            }
        }
    }
}
