package com.zalnolix.qx;

import android.os.Bundle;

import com.zalnolix.qx.presenter.BasePresenter;

/**
 * Fragment with a presenter: created and attached in onCreate, before the view exists and before
 * subclasses run their onActivityCreated work; detached in onDestroy.
 */
public abstract class MVPFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
