package com.velvafen.mobile.android.common.utils.route.model;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * A walking route found between two points: the line to draw, and the points where its steps
 * begin (the turns).
 */
public class RouteResult {
    private final List<LatLng> points;
    private final List<LatLng> nodes;
    private final float distance;

    public RouteResult(List<LatLng> points, List<LatLng> nodes, float distance) {
        this.points = points;
        this.nodes = nodes;
        this.distance = distance;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public List<LatLng> getNodes() {
        return nodes;
    }

    /** In metres. */
    public float getDistance() {
        return distance;
    }
}
