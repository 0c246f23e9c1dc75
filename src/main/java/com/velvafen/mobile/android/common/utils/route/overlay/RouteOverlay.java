package com.velvafen.mobile.android.common.utils.route.overlay;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.velvafen.mobile.android.common.utils.route.model.RouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a found route on the map: its line in getRouteColor(), and a small marker at each turn.
 */
public class RouteOverlay {
    protected final AMap aMap;
    private Polyline polyline;
    private final List<Marker> nodeMarkers = new ArrayList<>();
    private boolean nodeIconVisible = true;

    public RouteOverlay(AMap aMap) {
        this.aMap = aMap;
    }

    public int getRouteColor() {
        return Color.parseColor("#537edc");
    }

    public float getRouteWidth() {
        return 18f;
    }

    public void addToMap(RouteResult route) {
        if (route == null || route.getPoints() == null || route.getPoints().isEmpty()) {
            return;
        }
        polyline = aMap.addPolyline(new PolylineOptions().addAll(route.getPoints())
                .color(getRouteColor()).width(getRouteWidth()));
        if (route.getNodes() != null) {
            for (LatLng node : route.getNodes()) {
                Marker marker = aMap.addMarker(new MarkerOptions().position(node).anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
                marker.setVisible(nodeIconVisible);
                nodeMarkers.add(marker);
            }
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : nodeMarkers) {
            marker.remove();
        }
        nodeMarkers.clear();
    }

    public void setNodeIconVisible(boolean visible) {
        nodeIconVisible = visible;
        for (Marker marker : nodeMarkers) {
            marker.setVisible(visible);
        }
    }
}
