package com.zalnolix.qx.view;

/**
 * Callback for a nickname change; isRequest reports whether the request succeeded.
 */
public interface AmendNicknameView extends BaseView {

    /**
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    public void amendName(boolean isRequest, String result);
}
