package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * Converts between map coordinates and view pixels for the current camera (web-mercator).
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        if (point == null) {
            return null;
        }
        float[] p = map.toScreen(point);
        return new Point(Math.round(p[0]), Math.round(p[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return point == null ? null : map.fromScreen(point.x, point.y);
    }
}
