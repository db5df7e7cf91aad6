package com.zalnolix.qx.view;

/**
 * 描述: 消息中心界面(View)
 */
public interface MessageCentreView extends BaseView{
}
