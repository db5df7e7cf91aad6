package com.zalnolix.qx.view;

/**
 * Phone binding reports its outcome through separate success and failure callbacks.
 */
public interface BindingPhoneView extends BaseView {

    /**
     * @param result 返回结果
     */
    public void success(String result);

    /**
     * @param result 返回结果
     */
    public void failure(String result);
}
