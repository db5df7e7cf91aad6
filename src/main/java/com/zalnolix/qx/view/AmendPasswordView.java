package com.zalnolix.qx.view;

/**
 * Callback for a password change; isRequest reports whether the request succeeded.
 */
public interface AmendPasswordView extends BaseView {

    /**
     * 修改密码
     *
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    public void changePassword(boolean isRequest, String result);
}
