package com.zalnolix.qx.view;

/**
 * Delivers ticket details; isRequest reports whether the request succeeded.
 */
public interface TicketDetailsView extends BaseView {

    /**
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    void ticketDetail(boolean isRequest, String result);
}
