package com.zalnolix.qx;

import android.os.Bundle;

import com.zalnolix.qx.presenter.BasePresenter;

/**
 * Activity with a presenter: created and attached in onCreate (before subclasses call init()),
 * detached in onDestroy.
 */
public abstract class MVPActivity<V, P extends BasePresenter<V>> extends BaseActivity {
    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
