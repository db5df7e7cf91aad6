package com.zalnolix.qx.view;

/**
 * 类的作用：购票页
 */
public interface BuyTicketView extends BaseView {
    /**
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    public void commitOrder(boolean isRequest, String result);

    /**
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    public void SuccessOrder(boolean isRequest, String result);
}
