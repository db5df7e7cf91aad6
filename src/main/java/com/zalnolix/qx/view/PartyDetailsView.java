package com.zalnolix.qx.view;

/**
 * Delivers activity details; isRequest reports whether the request succeeded.
 */
public interface PartyDetailsView extends BaseView {

    /**
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    void activityDetail(boolean isRequest, String result);
}
