/*
 * Common view callbacks: show or dismiss a progress dialog, and report an invalid login Tgt with a
 * message.
 */
package com.zalnolix.qx.view;

public interface BaseView {

    /**
     * 展示对话框
     */
    public void progressShow();

    /**
     * 取消对话框
     */
    public void progressDismiss();

    /**
     * 登录Tgt失效
     */
    public void tgtInvalid(String message);
}
