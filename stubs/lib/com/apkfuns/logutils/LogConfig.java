// Replacement for LogUtils' configuration (com.apkfuns.logutils, not served): the tag prefix and
// whether messages are framed by border lines.
package com.apkfuns.logutils;

public class LogConfig {

    String tagPrefix = "LogUtils";
    boolean showBorders = true;

    LogConfig() {
    }

    public LogConfig configTagPrefix(String tagPrefix) {
        this.tagPrefix = tagPrefix;
        return this;
    }

    public LogConfig configShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        return this;
    }
}
