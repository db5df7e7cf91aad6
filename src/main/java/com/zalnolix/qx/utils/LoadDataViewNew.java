/*
 * Frame that wraps a caller's content view and overlays loading, error, network-error and empty
 * states on it. The constructor inflates each overlay and stacks it above the content, hidden.
 * changeStatusView maps each ViewStatus to one private method that sets visibility so that a
 * single state shows. Once SUCCESS has been shown, the frame ignores every further status until
 * setFirstLoad is called, so later refreshes never cover loaded content.
 */
package com.zalnolix.qx.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalnolix.qx.R;

public class LoadDataViewNew extends FrameLayout {
    /**
     * The caller's content view; when it is null, only the overlays are added.
     */
    private final View dataView;
    /**
     * Public, so callers can reach the empty-state view directly.
     */
    public final View noDataView;
    private final View loadingView;
    private final View errorView;
    private final View netErrorView;
    /**
     * Gates changeStatusView. Being volatile makes a reset or success written on one thread
     * visible on another, though the view changes themselves still belong on the UI thread.
     */
    private volatile boolean isFirstLoad = true;
    private Context context;
    private ImageView loading_imagview;
    private AnimationDrawable animationDrawable;

    private final LayoutInflater inflater;
    private Animation anim;


    public LoadDataViewNew(Context context, View view) {
        super(context);
        this.context = context;
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.dataView = view;
        inflater = LayoutInflater.from(context);
        // 数据正在加载
        this.loadingView = inflater.inflate(R.layout.loading_layout, null);
        loading_imagview = (ImageView) loadingView.findViewById(R.id.iv_loading);
        // 加载错误
        this.errorView = inflater.inflate(R.layout.base_net_unusual_layout1, null);
        // 网络异常
        this.netErrorView = inflater.inflate(R.layout.base_net_unusual_layout1, null);
        this.noDataView = inflater.inflate(R.layout.no_activity_layout, null);
        // errorView and netErrorView are separate inflations of the same layout, so they look
        // alike but are toggled and wired independently.
        initViews();
    }

    /**
     * FrameLayout draws later children on top. This order puts the content at the bottom, then the
     * two error overlays, then loading, with the empty-state view uppermost. Only the content
     * starts visible.
     */
    private void initViews() {
        // add data
        if (dataView != null) {
            addView(dataView);
        }
        // add errViews
        if (errorView != null) {
            addView(errorView);
            errorView.setVisibility(GONE);
        }
        if (netErrorView != null) {
            addView(netErrorView);
            netErrorView.setVisibility(GONE);
        }
        // add loadingView
        if (loadingView != null) {
            addView(loadingView);
            loadingView.setVisibility(GONE);
        }
        // add data is null
        if (noDataView != null) {
            addView(noDataView);
            noDataView.setVisibility(GONE);
        }
    }


    private void stop() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Nothing in this class assigns animationDrawable, so each call loads R.anim.loding afresh and
     * gives it a linear interpolator for constant speed before starting it on the image.
     */
    private void start() {
        stop();
        if (loading_imagview != null) {
            loading_imagview.setVisibility(VISIBLE);
        }

        if (animationDrawable == null) {
            anim = AnimationUtils.loadAnimation(context, R.anim.loding);
            LinearInterpolator lin = new LinearInterpolator();
            anim.setInterpolator(lin);
        }
        loading_imagview.startAnimation(anim);

    }

    private void loadStart() {
        // A content view that is already GONE, as after a failure or an empty result, stays hidden
        // during the reload. Only one that is INVISIBLE is brought back, and the loading overlay
        // sits above it either way.
        if (dataView != null && dataView.getVisibility() != GONE) {
            dataView.setVisibility(VISIBLE);
        }
        if (errorView != null && errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }
        if (netErrorView != null && netErrorView.getVisibility() != GONE) {
            netErrorView.setVisibility(GONE);
        }
        if (noDataView != null && noDataView.getVisibility() != GONE) {
            noDataView.setVisibility(GONE);
        }
        // The animation starts only when the loading overlay was not already showing, so repeated
        // START calls do not restart it.
        if (loadingView != null && loadingView.getVisibility() != VISIBLE) {
            start();
            loadingView.setVisibility(VISIBLE);
        }

    }

    private void loadSuccess() {
        // stop() acts only on a running animationDrawable; hiding loadingView is what takes the
        // spinner off screen.
        stop();
        if (dataView != null && dataView.getVisibility() != VISIBLE) {
            dataView.setVisibility(VISIBLE);
        }
        if (errorView != null && errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }
        if (netErrorView != null && netErrorView.getVisibility() != GONE) {
            netErrorView.setVisibility(GONE);
        }
        if (noDataView != null && noDataView.getVisibility() != GONE) {
            noDataView.setVisibility(GONE);
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            loadingView.setVisibility(GONE);
        }

    }


    private void loadError() {
        stop();
        // A failure hides the content entirely, leaving the error overlay as the only visible
        // child.
        if (dataView != null && dataView.getVisibility() != GONE) {
            dataView.setVisibility(GONE);
        }
        if (errorView != null && errorView.getVisibility() != VISIBLE) {
            errorView.setVisibility(VISIBLE);
        }
        if (netErrorView != null && netErrorView.getVisibility() != GONE) {
            netErrorView.setVisibility(GONE);
        }
        if (noDataView != null && noDataView.getVisibility() != GONE) {
            noDataView.setVisibility(GONE);
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            loadingView.setVisibility(GONE);
        }

    }

    private void loadNoData() {
        stop();
        if (dataView != null && dataView.getVisibility() != GONE) {
            dataView.setVisibility(GONE);
        }
        if (errorView != null && errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }
        if (netErrorView != null && netErrorView.getVisibility() != GONE) {
            netErrorView.setVisibility(GONE);
        }
        if (noDataView != null && noDataView.getVisibility() != VISIBLE) {
            noDataView.setVisibility(VISIBLE);
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            loadingView.setVisibility(GONE);
        }

    }

    private void loadNotNetwork() {
        stop();
        if (dataView != null && dataView.getVisibility() != GONE) {
            dataView.setVisibility(GONE);
        }
        if (errorView != null && errorView.getVisibility() != GONE) {
            errorView.setVisibility(GONE);
        }
        if (netErrorView != null && netErrorView.getVisibility() != VISIBLE) {
            netErrorView.setVisibility(VISIBLE);
        }
        if (noDataView != null && noDataView.getVisibility() != GONE) {
            noDataView.setVisibility(GONE);
        }
        if (loadingView != null && loadingView.getVisibility() != GONE) {
            loadingView.setVisibility(GONE);
        }

    }

    /**
     * A null listener is ignored, leaving any earlier one in place. A non-null one is set on the
     * btn_anew_load button of both error overlays, so one handler serves both retry buttons.
     */
    public void setErrorListner(OnClickListener onClickListener) {
        if (onClickListener == null)
            return;
        if (errorView != null) {
            errorView.findViewById(R.id.btn_anew_load).setOnClickListener(onClickListener);
        }
        if (netErrorView != null) {
            netErrorView.findViewById(R.id.btn_anew_load).setOnClickListener(onClickListener);
        }
        if (noDataView != null) {
        }
    }

    /**
     * Acts only while isFirstLoad is true. SUCCESS clears the flag before showing the content, so
     * START, FAILURE, START, SUCCESS all show, but a later FAILURE or START is ignored.
     */
    public void changeStatusView(ViewStatus state) {
        if (isFirstLoad) {
            switch (state) {
                case START:
                    loadStart();
                    break;
                case SUCCESS:
                    isFirstLoad = false;
                    loadSuccess();
                    break;
                case FAILURE:
                    loadError();
                    break;
                case NOTNETWORK:
                    loadNotNetwork();
                    break;
                case EMPTY:
                    loadNoData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-arms changeStatusView before a fresh load whose loading, error or empty states should
     * show again.
     */
    public void setFirstLoad() {
        isFirstLoad = true;
    }
}
