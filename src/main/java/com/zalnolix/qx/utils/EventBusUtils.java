/*
 * Broadcasts "ALL" on the default bus, delivered only to subscribers of that tag.
 */
package com.zalnolix.qx.utils;

import org.simple.eventbus.EventBus;

public class EventBusUtils {

    /**
     * 退出当前账号
     */
    public static void noticeExit() {

        EventBus.getDefault().post("ALL", "com.qx.finish.activity.all");
    }
}
