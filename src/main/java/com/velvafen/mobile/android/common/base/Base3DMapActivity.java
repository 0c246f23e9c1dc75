/*
 * Base activity that hosts an AMap MapView from the map_3d layout, turns off the zoom buttons and
 * the rotate and tilt gestures, and centres the map on the coordinates held in PhoneInfo. Each
 * lifecycle callback is forwarded to the MapView after the superclass call, which the MapView
 * needs in order to create, render, save and release its map.
 */
package com.velvafen.mobile.android.common.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.map.MapHelper;

public class Base3DMapActivity extends ImdadaActivity {

    protected MapView mapView;

    protected AMap map;

    private UiSettings uiSettings;

    protected AMapLocationClient locationClient;

    protected LocationSource.OnLocationChangedListener locationListener;


    /**
     * 初始化地图
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate, with the saved state, before its map is read below, so
        // that a recreated map restores itself.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // With rotation and tilt off, the user cannot turn or tip the view.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        // The centre comes from the static latitude and longitude values as they are at this
        // moment; later changes to them do not move the map.
        new MapHelper.Builder().setMapView(mapView).setCenter(new com.amap.api.maps.model.LatLng(com.pelbeza.commons.pojo.PhoneInfo.lat, com.pelbeza.commons.pojo.PhoneInfo.lng)).build();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain a MapView with id map, which onCreate looks up and casts.
        return R.layout.map_3d;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
