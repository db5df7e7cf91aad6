package com.zalnolix.qx.presenter;

/**
 * Holds the view a presenter reports to. V is not bounded: some views (MessageCentreFragment,
 * AllTicketFragment) do not implement their view interface.
 */
public abstract class BasePresenter<V> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * Null before attachView and after detachView, so check it before reporting back.
     */
    public V getView() {
        return mView;
    }
}
