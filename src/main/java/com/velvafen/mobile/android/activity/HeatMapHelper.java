package com.velvafen.mobile.android.activity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Keeps the courier's own position marked on a heat map: start places the marker at the last
 * known position, updateLocation moves it, pause hides it and resume shows it again, stop removes
 * it. A map render makes a new helper, since clearing the map drops its marker.
 */
class HeatMapHelper {
    private final MapView mapView;
    private Marker marker;
    private LatLng position;
    private boolean running;
    private boolean paused;

    HeatMapHelper(MapView mapView) {
        this.mapView = mapView;
    }

    public void start() {
        running = true;
        showMarker();
    }

    public void updateLocation(LatLng latLng) {
        position = latLng;
        if (marker != null) {
            marker.setPosition(latLng);
        } else if (running) {
            showMarker();
        }
    }

    public void pause() {
        paused = true;
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    public void resume() {
        paused = false;
        if (marker != null) {
            marker.setVisible(true);
        }
    }

    public void stop() {
        running = false;
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    private void showMarker() {
        if (position == null || mapView.getMap() == null) {
            return;
        }
        marker = mapView.getMap().addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.defaultMarker()).visible(!paused));
    }
}
