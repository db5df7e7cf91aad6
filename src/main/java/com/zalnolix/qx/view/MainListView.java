package com.zalnolix.qx.view;

import com.zalnolix.qx.protocol.MainListProtocol;

import java.util.List;

/**
 * 类的作用：MainListActivity业务逻辑接口
 */

public interface MainListView extends BaseView {
    /**
     * 主页已发布的活动列表
     *
     * @param isRequest 是否请求成功
     * @param result    返回结果
     * @param mainList  数据
     */
    void findActivity(boolean isRequest, String result, List<MainListProtocol> mainList);

    /**
     * 城市列表（所有）
     *
     * @param isRequest 是否请求成功
     * @param result    返回结果
     */
    void cityList(boolean isRequest, String result);
}
