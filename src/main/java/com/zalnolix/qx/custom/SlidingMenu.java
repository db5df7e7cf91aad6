/*
 * Sizes its two panes in onMeasure from its own width and snaps to the open or closed offset
 * whenever layout changes; otherwise it moves by scroll offset alone. Drags go to
 * HorizontalScrollView until the finger lifts, and then the menu settles to the nearer state
 * through a ValueAnimator. Every scroll change, whether from a drag, the animation or a snap,
 * recomputes the menu's slide and fade, the content's shrink and the EventBus post. isOpen records
 * the target state and mAnimator the running settle; a new touch or a layout change cancels that
 * animator.
 */
package com.zalnolix.qx.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import org.simple.eventbus.EventBus;

/**
 * QQ-style side menu. The single child is a horizontal LinearLayout: its first child is the menu
 * (70% of this view's width), its second the content (full width). It starts closed, showing the
 * content. While it moves it posts the scale (1 = closed, 0 = open) on the EventBus tag
 * "rotation".
 */
public class SlidingMenu extends HorizontalScrollView {

    /**
     * Menu width as a fraction of this view's width. Because the content is as wide as the view,
     * this is also the full scroll range.
     */
    private static final float MENU_RATIO = 0.7f;
    private static final int ANIM_DURATION = 250;

    private View mMenu;
    private View mContent;
    private int mMenuWidth;
    /**
     * Width the children were last sized for, 0 before the first measure; children are resized
     * only when it changes.
     */
    private int mSetUpWidth;
    /**
     * Target state, set before the animation starts, so getToggle reports where the menu is
     * heading rather than where it currently is.
     */
    private boolean isOpen;
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * @return true while the menu is open
     */
    public boolean getToggle() {
        return isOpen;
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    private void openMenu() {
        isOpen = true;
        scrollSmoothly(0);
    }

    private void closeMenu() {
        isOpen = false;
        scrollSmoothly(mMenuWidth);
    }

    /**
     * Cancels any running settle first, so the newest target wins. No animator starts when the
     * view is already at x, so no scroll events or EventBus posts follow.
     */
    private void scrollSmoothly(int x) {
        stopAnimator();
        if (getScrollX() == x) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(getScrollX(), x);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mAnimator.start();
    }

    private void stopAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED measure spec can report size 0; the screen width is used in that case.
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Assumes the one child is a ViewGroup with at least two children. At width 1080 the menu
        // gets 756 px and the content 1080 px. The widths are set before super.onMeasure so that
        // this pass measures with them.
        if (width != mSetUpWidth && getChildCount() > 0) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            mMenu = wrapper.getChildAt(0);
            mContent = wrapper.getChildAt(1);
            mMenuWidth = (int) (width * MENU_RATIO);
            mMenu.getLayoutParams().width = mMenuWidth;
            mContent.getLayoutParams().width = width;
            mSetUpWidth = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            stopAnimator();
            // Snaps without animation. On the first layout isOpen is false, so the view scrolls to
            // mMenuWidth and shows the content.
            scrollTo(isOpen ? 0 : mMenuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running settle, so the finger takes over from the current
            // offset.
            stopAnimator();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // end the drag without a fling, then settle open or closed
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            // Settles by position alone: with mMenuWidth 756 the threshold is 378, so scrollX 400
            // closes the menu and 300 opens it.
            if (getScrollX() >= mMenuWidth / 2) {
                closeMenu();
            } else {
                openMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skips calls made before the first measure, when mMenu and mContent are still null.
        if (mMenuWidth <= 0) {
            return;
        }
        // Example at mMenuWidth 756 and l 378: scale is 0.5, the menu shifts 264.6 px, its alpha
        // is 0.8 and the content is scaled to 0.9. Clamping keeps scale within 0..1 if l leaves
        // that range.
        float scale = Math.max(0f, Math.min(1f, l * 1.0f / mMenuWidth));
        // the menu slides out from under the content, which shrinks a little while open
        mMenu.setTranslationX(mMenuWidth * scale * 0.7f);
        mMenu.setAlpha(0.6f + 0.4f * (1 - scale));
        float contentScale = 0.8f + 0.2f * scale;
        mContent.setPivotX(0);
        mContent.setPivotY(mContent.getHeight() / 2f);
        mContent.setScaleX(contentScale);
        mContent.setScaleY(contentScale);
        EventBus.getDefault().post(scale, "rotation");
    }
}
