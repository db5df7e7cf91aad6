package com.zalnolix.qx.view;

/**
 * Binding and binding-state requests each have their own success and failure callback, so a caller
 * implements four outcomes.
 */
public interface ThirdPartyBindingView extends BaseView {
    /**
     * @param result 返回结果
     */
    void requestBindingSucceed(String result);

    /**
     * @param result 返回结果
     */
    void requestBindingFailure(String result);

    /**
     * @param result 返回结果
     */
    void requestBindingStateSucceed(String result);


    /**
     * @param result 返回结果
     */
    void requestBindingStateFailure(String result);
}
