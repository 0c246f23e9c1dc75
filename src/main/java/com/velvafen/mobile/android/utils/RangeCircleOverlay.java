package com.velvafen.mobile.android.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

/**
 * The courier's range on an AMap map: a translucent disc of the given radius (metres) around a
 * centre. init() sizes the outline for the screen's density; draw() puts the disc on the map,
 * stop() keeps a stopped overlay from being drawn again and remove() takes it off the map.
 */
public class RangeCircleOverlay {
    private static float strokeWidth = 2f;

    private final MapView mapView;
    private final LatLng center;
    private final int radius;
    private Circle circle;
    private boolean stopped;

    public RangeCircleOverlay(MapView mapView, LatLng center, int radius) {
        this.mapView = mapView;
        this.center = center;
        this.radius = radius;
    }

    public static void init(Context context, AMap aMap) {
        strokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    public void draw() {
        if (stopped || circle != null) {
            return;
        }
        circle = mapView.getMap().addCircle(new CircleOptions().center(center).radius(radius)
                .strokeWidth(strokeWidth).strokeColor(Color.argb(160, 30, 136, 229))
                .fillColor(Color.argb(48, 30, 136, 229)));
    }

    public void stop() {
        stopped = true;
    }

    public void remove() {
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }
}
