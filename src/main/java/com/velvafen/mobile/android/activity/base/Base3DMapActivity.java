/*
 * Hosts an AMap MapView as a base for map screens. onCreate finds the view with id map in the
 * map_3d layout, creates it, turns off zoom controls and rotate and tilt gestures, and sets up
 * RangeCircleOverlay on the map. The other overrides forward each lifecycle step to the MapView,
 * which the map SDK needs in order to render, pause, save and release the map.
 * locationChangedListener and locationClient are never assigned in this class.
 */
package com.velvafen.mobile.android.activity.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.utils.RangeCircleOverlay;

public class Base3DMapActivity extends BaseToolbarActivity {
    protected MapView mapView;
    public AMap aMap;//地图对象
    protected LocationSource.OnLocationChangedListener locationChangedListener;
    protected AMapLocationClient locationClient;
    private UiSettings uiSettings;

    @Override
    public int getLayoutId() {
        return R.layout.map_3d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) this.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        RangeCircleOverlay.init(this, aMap);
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
