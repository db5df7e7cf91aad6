/*
 * A ScrollView whose single child can be dragged past the top or bottom edge at half the finger's
 * distance and then slides back into place. Each layout records the child's rest bounds and pads
 * the child's second-to-last ImageView so that it sits near the bottom of the screen. On touch
 * down, dispatchTouchEvent works out which pulls are allowed. Moves shift the child, and up or
 * cancel animates it back and scrolls to the top. The child must be a LinearLayout, because
 * getBottomPosition casts it.
 */
package com.zalnolix.qx.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.apkfuns.logutils.LogUtils;
import com.zalnolix.qx.utils.DisplayUtil;
import com.zalnolix.qx.utils.ScreenUtil;

public class ReboundScrollView extends ScrollView {
    private static final String TAG = "ElasticScrollView";
    /**
     * Measured in dp and converted with dip2px. It trims the bottom of originalRect and widens the
     * pull-up threshold in isCanPullUp.
     */
    private int offsetBottom = 400;
    private View contentView;
    private Rect originalRect = new Rect();//记录原来的位置
    /**
     * Set only on the first layout pass, guarded by isSet, so its bottom is the child's untrimmed
     * bottom. Drag and restore use it as the bottom edge.
     */
    private Rect tempOriginalRect = new Rect();
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    private boolean isMoved = false;
    /**
     * Halves the drag, so a 120px finger move shifts the content 60px.
     */
    private static final float MOVE_FACTOR = 0.5f;
    private static final int ANIM_TIME = 300;//ms

    private float startY;
    private boolean isSet = false;
    private float bottomPosition = 0;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Only the first child is tracked, and with no child the touch handling falls straight
        // through to ScrollView.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
        // Forces another layout pass, so onLayout re-runs and re-pads the image.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (contentView != null) {
            originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                contentView.getBottom() - DisplayUtil.dip2px(getContext(), offsetBottom));
            if (!isSet) {
                isSet = true;
                tempOriginalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                    contentView.getBottom());
            }
            // Runs on every layout, so the padding follows the image's current position.
            getBottomPosition();
        }
    }

    // 将倒数第二个子视图（ImageView）通过顶部内边距推到屏幕底部
    private int getBottomPosition() {
        LinearLayout linearLayout = (LinearLayout)contentView;
        int childCount = linearLayout.getChildCount();
        // With fewer than two children the index is invalid, getChildAt yields null, and the
        // instanceof check fails.
        if (linearLayout.getChildAt(childCount-2) instanceof ImageView) {
            ImageView liveBottomView = (ImageView)linearLayout.getChildAt(childCount-2);
            if (liveBottomView != null) {
                int measuredHeight1 = liveBottomView.getHeight();
                float translationY = liveBottomView.getY();
                // The height without the top padding set by the previous pass, so the padding stays put.
                int height = liveBottomView.getHeight() - liveBottomView.getPaddingTop();
                LogUtils.d("yyyyyyyy---"+translationY+"-------------"+liveBottomView.getHeight());
                LogUtils.d("yyyyy\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014"+ScreenUtil.screenHeight);
                // Top padding fills the gap from the view's bottom edge to 134px above the screen
                // height. For example, screenHeight 1920, y 1000 and an unpadded height of 200 give
                // a padding of 586.
                liveBottomView.setPadding(liveBottomView.getPaddingLeft(), (int)(ScreenUtil.screenHeight-translationY-height-134.0F)
                    ,liveBottomView.getPaddingRight(),liveBottomView.getPaddingBottom());
                LogUtils.d("----------yyyyyyyy---"+liveBottomView.getY()+"-------------"+liveBottomView.getHeight());
                LogUtils.d("------yyyyy\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014"+ScreenUtil.screenHeight);
            }
        }
        return 0;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        // The action is compared unmasked, so a second finger's pointer events fall into the
        // default branch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判断是否可以上拉或者下拉
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPullDown || canPullUp) {
                    float nowY = ev.getY();
                    // A positive value means the finger moved down from startY.
                    int deltaY = (int) (nowY - startY);
                    // At the top only a pull down moves the content; at the bottom only a pull up.
                    boolean shouldMove = (canPullDown && deltaY > 0) || (canPullUp && deltaY < 0);
                    if (shouldMove) {
                        int offset = (int) (deltaY * MOVE_FACTOR);
                        // 移动布局
                        contentView.layout(originalRect.left, originalRect.top + offset, originalRect.right,
                            tempOriginalRect.bottom + offset);
                        isMoved = true;
                    }
                } else {
                    // If neither pull was possible at down, startY and the flags are re-checked on
                    // each move. A drag that scrolls into an edge then starts stretching from that
                    // point.
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("up事件执行");
                //动画滚动置（0,0）
                getHandler().postDelayed(new Runnable() {
                    @Override public void run() {
                        scrollTo(0,0);
                    }
                },400);
                if (isMoved) {
                    LogUtils.d("不需要滑动");
                    // 开启动画
                    TranslateAnimation trans = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
                    trans.setDuration(ANIM_TIME);
                    contentView.clearAnimation();
                    contentView.startAnimation(trans);
                    contentView.layout(originalRect.left, originalRect.top, originalRect.right, tempOriginalRect.bottom);
                    scrollTo(0,0);
                    // Cleared so the next gesture re-evaluates the edges from scratch.
                    canPullDown = false;
                    canPullUp = false;
                    isMoved = false;

                }
                break;
            default:
                break;
        }
        // Every event is still passed on, so normal scrolling keeps working alongside the stretch.
        return super.dispatchTouchEvent(ev);
    }

    // 判断是否滚到顶部
    private boolean isCanPullDown() {
        // True at the top, or whenever the content is shorter than the viewport plus the scroll
        // offset.
        return getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
    }
    // 判断是否滚到底部
    private boolean isCanPullUp() {
        // The offsetBottom margin makes pull-up start early. With content 3000px, viewport 1500px
        // and 400dp at density 2 (800px), this is true once scrollY reaches 700.
        return contentView.getHeight() <= getHeight() + getScrollY() + DisplayUtil.dip2px(getContext(),offsetBottom);
    }


}
