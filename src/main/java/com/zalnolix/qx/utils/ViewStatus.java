/*
 * The constructor discards its label and number, so only the constant names and ordinals are
 * usable.
 */
package com.zalnolix.qx.utils;

/**
 * 状态变更标识
 */
public enum ViewStatus {
    START("数据加载中",0),
    SUCCESS("获取数据成功",1),
    FAILURE("获取数据失败",2),
    EMPTY("数据集合为空",3),
    NOTNETWORK("无网络访问",4);
    ViewStatus(String s,int i) {
    }
}
