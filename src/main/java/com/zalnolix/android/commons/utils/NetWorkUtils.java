/*
 * Tells whether the device currently has a connected active network, answering false whenever it
 * cannot find out.
 */
package com.zalnolix.android.commons.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    /** Whether the active network is connected. */
    public static boolean isConnected(Context context) {
        // A null context, a missing ConnectivityManager and no active network all give false.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
