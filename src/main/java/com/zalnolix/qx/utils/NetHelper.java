package com.zalnolix.qx.utils;

import android.content.Context;

import com.zalnolix.android.commons.utils.NetWorkUtils;

/** The app's name for the commons connectivity check. */
public class NetHelper {

    public static boolean isConnectInternet(Context context) {
        // Delegates unchanged; the connectivity rule lives in NetWorkUtils.
        return NetWorkUtils.isConnected(context);
    }
}
