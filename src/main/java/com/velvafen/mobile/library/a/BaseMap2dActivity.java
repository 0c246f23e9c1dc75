package com.velvafen.mobile.library.a;

import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.velvafen.mobile.android.R;

/**
 * The older version's base map screen: a full-screen
 * AMap 2D map (aMap), whose MapView follows the screen's lifecycle, and the launching intent's extras.
 */
public class BaseMap2dActivity extends BaseLayoutActivity {

    protected MapView mapView;
    protected AMap aMap;

    @Override
    protected int contentView() {
        return R.layout.activity_map_2d;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
    }

    public Bundle getIntentExtras() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : new Bundle();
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
