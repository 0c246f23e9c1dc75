package com.velvafen.mobile.android.home.ordersetting;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * The back-order map's overlay: in the range mode (6) the chosen place is marked and the range
 * around it drawn as a circle of the given radius (kilometres, as the back-order range is kept);
 * other modes mark the place only. pause hides the overlay and clear takes it off the map.
 */
class MapHelper {
    private static final int MODE_RANGE = 6;
    private final AMap map;
    private final int mode;
    private final LatLng center;
    private final int radius;
    private Marker marker;
    private Circle circle;

    private MapHelper(Builder builder) {
        map = builder.mapView != null ? builder.mapView.getMap() : null;
        mode = builder.mode;
        center = builder.center;
        radius = builder.radius;
    }

    void show() {
        if (map == null || center == null) {
            return;
        }
        clear();
        marker = map.addMarker(new MarkerOptions().position(center).icon(BitmapDescriptorFactory.defaultMarker()));
        if (mode == MODE_RANGE && radius > 0) {
            circle = map.addCircle(new CircleOptions().center(center).radius(radius * 1000)
                    .fillColor(Color.argb(40, 30, 136, 229)).strokeColor(Color.argb(160, 30, 136, 229)).strokeWidth(2));
        }
    }

    void clear() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }

    void pause() {
        if (marker != null) {
            marker.setVisible(false);
        }
        if (circle != null) {
            circle.setVisible(false);
        }
    }

    static class Builder {
        private MapView mapView;
        private int mode;
        private LatLng center;
        private int radius;

        Builder mapView(MapView mapView) {
            this.mapView = mapView;
            return this;
        }

        Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        Builder center(LatLng center) {
            this.center = center;
            return this;
        }

        Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        MapHelper build() {
            return new MapHelper(this);
        }
    }
}
