// Stand-in for the Baidu map SDK (not served): the state of one MapView (centre, zoom, markers); no
// tiles are loaded.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mView;
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    // The SDK's own starting view: Beijing at zoom 12.
    private volatile MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);

    BaiduMap(MapView view) {
        mView = view;
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.status;
        mView.postInvalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        synchronized (mOverlays) {
            mOverlays.add(overlay);
        }
        mView.postInvalidate();
        return overlay;
    }

    /** Stand-in only (tests and drawing): the markers added so far. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<Marker>();
        synchronized (mOverlays) {
            for (Overlay overlay : mOverlays) {
                if (overlay instanceof Marker) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }
}
