/*
 * Centres a Baidu MapView at zoom 16 on the point passed in the latitude and longitude extras and
 * marks that point with a stock location icon; the lifecycle overrides forward resume, pause and
 * destroy to the MapView.
 */
package com.zalnolix.qx.activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * The venue on a Baidu map: centred on the "latitude"/"longitude" extras, with a marker there.
 */
@ContentView(R.layout.activity_my_map)
public class MyMapActivity extends BaseActivity {
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        setTopTitle(getString(R.string.map_title));
        setTopRightImg(0);
        // A missing extra reads as 0, so without both extras the map opens at latitude 0,
        // longitude 0.
        LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        mMapView = findId(R.id.mv_map);
        BaiduMap map = mMapView.getMap();
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16f));
        map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity's own pause, and destroyed before super.onDestroy,
        // the reverse of onResume, where super runs first.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }
}
