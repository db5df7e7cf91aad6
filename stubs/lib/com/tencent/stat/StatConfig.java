// Stand-in for Tencent MTA stats (not served): settings are accepted and not used.
package com.tencent.stat;

public class StatConfig {

    private StatConfig() {
    }

    public static void setDebugEnable(boolean enable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }

    public static void setAutoExceptionCaught(boolean caught) {
    }
}
