/*
 * Activity base that finds the MapView in the map layout, forwards each lifecycle callback and the
 * saved state to it, and exposes the view and its AMap to subclasses.
 */
package com.velvafen.mobile.delivery.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;

public class ImdadaMapActivity extends ImdadaActivity{
    public AMap aMap;

    public MapView mapView;

    @Override
    public int getLayoutId() {
        return R.layout.map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and the MapView must get onCreate before getMap so the
        // map is built with any saved state.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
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

    /**
     * Returns whatever TextView the parent's setCustomTextTitle creates for the given text and
     * click listener.
     */
    public TextView createTextButton(String text, View.OnClickListener listener) {
        return super.setCustomTextTitle(text, listener);
    }

    @Override
    public void updateToolbarVisibility(int newConfig) {

    }
}
