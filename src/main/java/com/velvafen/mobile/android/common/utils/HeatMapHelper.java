package com.velvafen.mobile.android.common.utils;

import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.velvafen.mobile.android.common.utils.route.RouteSearcher;
import com.velvafen.mobile.android.common.utils.route.model.RouteResult;
import com.velvafen.mobile.android.common.utils.route.overlay.RouteOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows an order's way on a map: the supplier (green) and receiver (red) markers of the selected
 * order, the walking route between them, the rider's own position, and a distance view over the
 * scene's target (scene 1: the supplier; 2: the receiver; 3: a finished order, the receiver). With
 * several orders the other orders' points are drawn too, the selected one on top.
 */
public class HeatMapHelper {
    private final TextureMapView mapView;
    private final AMap map;
    private final List<LatLng> starts = new ArrayList<>();
    private final List<LatLng> ends = new ArrayList<>();
    private final int index;
    private final int scene;
    private final boolean showMyLocation;
    private final List<Marker> markers = new ArrayList<>();
    private RouteOverlay routeOverlay;
    private Marker myMarker;
    private Marker distanceMarker;
    private LatLng myLocation;
    private CameraPosition savedCamera;
    private boolean drawn;
    private int drawGeneration;

    public HeatMapHelper(TextureMapView mapView, LatLng start, LatLng end, int scene) {
        this(mapView, start, end, scene, false);
    }

    public HeatMapHelper(TextureMapView mapView, LatLng start, LatLng end, int scene, boolean showMyLocation) {
        this(mapView, start == null ? null : Collections.singletonList(start),
                end == null ? null : Collections.singletonList(end), 0, scene, showMyLocation);
    }

    public HeatMapHelper(TextureMapView mapView, List<LatLng> starts, List<LatLng> ends, int index, int scene) {
        this(mapView, starts, ends, index, scene, true);
    }

    private HeatMapHelper(TextureMapView mapView, List<LatLng> starts, List<LatLng> ends, int index,
                          int scene, boolean showMyLocation) {
        this.mapView = mapView;
        this.map = mapView == null ? null : mapView.getMap();
        if (starts != null) {
            this.starts.addAll(starts);
        }
        if (ends != null) {
            this.ends.addAll(ends);
        }
        this.index = index;
        this.scene = scene;
        this.showMyLocation = showMyLocation;
    }

    /** Puts the markers and searches the selected order's walking route; without points it does nothing. */
    public void draw() {
        clear();
        if (map == null || index >= starts.size() || index >= ends.size()) {
            return;
        }
        drawn = true;
        for (int i = 0; i < starts.size() && i < ends.size(); i++) {
            if (i == index) {
                continue;
            }
            markers.add(addMarker(starts.get(i), BitmapDescriptorFactory.HUE_GREEN, 0.5f));
            markers.add(addMarker(ends.get(i), BitmapDescriptorFactory.HUE_RED, 0.5f));
        }
        markers.add(addMarker(starts.get(index), BitmapDescriptorFactory.HUE_GREEN, 1f));
        markers.add(addMarker(ends.get(index), BitmapDescriptorFactory.HUE_RED, 1f));
        if (showMyLocation && myLocation != null) {
            updateMyLocation(myLocation);
        }
        LatLng start = starts.get(index);
        LatLng end = ends.get(index);
        final int generation = ++drawGeneration;
        RouteSearcher.search(mapView.getContext(), start.latitude, start.longitude, end.latitude,
                end.longitude, new RouteSearcher.Callback() {
                    @Override
                    public void onRouteFound(RouteResult route) {
                        if (!drawn || generation != drawGeneration) {
                            return;
                        }
                        routeOverlay = new RouteOverlay(map);
                        routeOverlay.setNodeIconVisible(false);
                        routeOverlay.addToMap(route);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /** Draws the route; a positive distance (metres from the rider to the supplier) titles the supplier marker. */
    public void drawRoute(float distance) {
        draw();
        showDistance(distance);
    }

    /** Moves the route to new points and draws it again. */
    public void updateRoute(LatLng start, LatLng end, float distance) {
        starts.clear();
        ends.clear();
        starts.add(start);
        ends.add(end);
        drawRoute(distance);
    }

    private void showDistance(float distance) {
        if (distance <= 0 || markers.size() < 2) {
            return;
        }
        Marker supplier = markers.get(markers.size() - 2);
        supplier.setTitle(distance >= 1000 ? String.format("%.1fkm", distance / 1000) : (int) distance + "m");
        supplier.showInfoWindow();
    }

    /** Shows the view over the scene's target point of the selected order, replacing any earlier one. */
    public void showDistanceView(View view) {
        if (distanceMarker != null) {
            distanceMarker.remove();
            distanceMarker = null;
        }
        List<LatLng> targets = scene == 1 ? starts : ends;
        if (map == null || view == null || index >= targets.size()) {
            return;
        }
        distanceMarker = map.addMarker(new MarkerOptions().position(targets.get(index)).anchor(0.5f, 1f)
                .icon(BitmapDescriptorFactory.fromView(view)));
    }

    public void updateMyLocation(LatLng latLng) {
        myLocation = latLng;
        if (map == null || latLng == null || !drawn) {
            return;
        }
        if (myMarker == null) {
            myMarker = map.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        } else {
            myMarker.setPosition(latLng);
        }
    }

    public void updateLocation(LatLng latLng) {
        updateMyLocation(latLng);
    }

    /** Bounds of the selected order's points and the rider's position, when known. */
    public LatLngBounds.Builder getBoundsBuilder() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (index < starts.size()) {
            builder.include(starts.get(index));
        }
        if (index < ends.size()) {
            builder.include(ends.get(index));
        }
        if (myLocation != null) {
            builder.include(myLocation);
        }
        return builder;
    }

    /** Removes everything this helper put on the map. */
    public void clear() {
        drawn = false;
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (myMarker != null) {
            myMarker.remove();
            myMarker = null;
        }
        if (distanceMarker != null) {
            distanceMarker.remove();
            distanceMarker = null;
        }
        if (routeOverlay != null) {
            routeOverlay.removeFromMap();
            routeOverlay = null;
        }
    }

    public void onPause() {
        if (map != null) {
            savedCamera = map.getCameraPosition();
        }
    }

    public void onResume() {
        if (map != null && savedCamera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(savedCamera));
        }
    }

    private Marker addMarker(LatLng point, float hue, float alpha) {
        return map.addMarker(new MarkerOptions().position(point).alpha(alpha)
                .icon(BitmapDescriptorFactory.defaultMarker(hue)));
    }
}
