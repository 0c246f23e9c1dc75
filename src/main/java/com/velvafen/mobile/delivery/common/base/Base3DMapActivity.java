/*
 * Base screen for map pages. It uses the map_3d layout, takes the MapView from it, switches off
 * zoom buttons and rotate and tilt gestures, and applies the shared custom style. It then forwards
 * each lifecycle call (create, resume, pause, destroy, save state) to the MapView, which the map
 * SDK needs to run and release its rendering.
 */
package com.velvafen.mobile.delivery.common.base;

import android.os.Bundle;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter;

public class Base3DMapActivity extends ImdadaActivity {

    public MapView mapView;
    public AMap aMap;
    public UiSettings uiSettings;
    public LocationSource.OnLocationChangedListener locationListener;
    public AMapLocationClient locationClient;
    @Override
    public int getLayoutId() {
        return R.layout.map_3d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view holding R.id.map has to be in place once super.onCreate returns;
        // otherwise mapView is null and the next call throws.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mapView.getMap();
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);//关闭缩放
        uiSettings.setRotateGesturesEnabled(false);//禁止地图旋转手势
        uiSettings.setTiltGesturesEnabled(false);//禁止地图俯视变化角度
        AMapPresenter.setCustomMapStyle(aMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


}
