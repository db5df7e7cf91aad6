// Stand-in for the Baidu map SDK (not served): a marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng mPosition;
    final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        mPosition = position;
        this.icon = icon;
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
