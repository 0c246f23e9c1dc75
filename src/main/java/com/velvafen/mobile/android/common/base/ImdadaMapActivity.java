/*
 * Base activity that shows a MapView from the map layout, keeps its AMap in map for subclasses,
 * and forwards each lifecycle callback to the MapView after the superclass call.
 */
package com.velvafen.mobile.android.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.velvafen.mobile.android.R;

public class ImdadaMapActivity extends ImdadaActivity {

    protected MapView mapView;

    protected AMap map;

    /**
     * 初始化地图
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mapView = (MapView) findViewById(R.id.map);
        // The saved state goes to the MapView before getMap, so a recreated map restores its own
        // state.
        mapView.onCreate(savedInstanceState);

        map = mapView.getMap();
    }

    @Override
    public int getLayoutId() {
        // A subclass that overrides this must keep a MapView with id map in its layout, or
        // onCreate fails on a null view.
        return R.layout.map;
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
        // Runs after the superclass so that the map writes its state into the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    protected void hideTitle(int which) {

    }

    @Override
    protected TextView addTextAction(String text, View.OnClickListener l) {
        return super.addTextAction(text, l);
    }

    @Override
    protected ImageView addImageAction(int resId, View.OnClickListener l) {
        return super.addImageAction(resId, l);
    }
}
