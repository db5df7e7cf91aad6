// Stand-in for the Baidu location SDK (not served): start() reads the device's last known location from
// Android's LocationManager (GPS, then network) and hands it to the listeners on the main thread; with
// none (or no permission) they get a location of type TypeServerError. Coordinates are the device's
// own (no Baidu coordinate conversion).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each start() while not started posts one read to the main thread; stop() before that read runs
 * skips it, and start() after stop() posts again. Listeners are copied before dispatch and
 * registered once each. A missing provider or a denied permission counts as no location.
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = readDeviceLocation();
                List<BDLocationListener> listeners;
                synchronized (mListeners) {
                    listeners = new ArrayList<BDLocationListener>(mListeners);
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }

    private BDLocation readDeviceLocation() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        int type = BDLocation.TypeServerError;
        if (manager != null) {
            location = lastKnown(manager, LocationManager.GPS_PROVIDER);
            type = BDLocation.TypeGpsLocation;
            if (location == null) {
                location = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        }
        if (location == null) {
            result.setLocType(BDLocation.TypeServerError);
        } else {
            result.setLatitude(location.getLatitude());
            result.setLongitude(location.getLongitude());
            result.setLocType(type);
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
