package com.zalnolix.qx.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Wraps the Baidu LocationClient that QxApplication starts once for the device's location.
 */
public class LocationService {

    /**
     * One client per instance. Listeners and start/stop all act on it.
     */
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    /**
     * Ends updates for every listener registered on this client.
     */
    public void stop() {
        client.stop();
    }
}
