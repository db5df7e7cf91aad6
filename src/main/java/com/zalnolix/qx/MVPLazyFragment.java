package com.zalnolix.qx;

import com.zalnolix.qx.presenter.BasePresenter;

/**
 * MVPFragment for pages of a ViewPager: lazyLoad() runs each time the page becomes visible.
 */
public abstract class MVPLazyFragment<V, P extends BasePresenter<V>> extends MVPFragment<V, P> {

    protected abstract void lazyLoad();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }
}
