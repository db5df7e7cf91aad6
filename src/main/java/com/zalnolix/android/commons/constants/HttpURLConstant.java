package com.zalnolix.android.commons.constants;

/**
 * The environment whose base URLs the library uses; the application sets it at start.
 */
public class HttpURLConstant {
    /**
     * This is read on every request, so a new value applies to all later calls.
     */
    public static LiveHttpURL baseHttpURL = LiveHttpURL.getInstance();
}
