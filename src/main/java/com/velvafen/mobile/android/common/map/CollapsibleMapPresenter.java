package com.velvafen.mobile.android.common.map;

import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * Drives a collapsible map: while registered, a marker follows the map point under the anchor
 * view (the pin drawn over the map) as the camera moves; moveTo centres the camera, and
 * moveToWithRadius fits a circle of the radius (metres) drawn around the point. The camera that
 * pause() saw is brought back by resume().
 */
public class CollapsibleMapPresenter implements AMap.OnCameraChangeListener {
    private final AMap map;
    private View anchorView;
    private Marker marker;
    private Circle circle;
    private int routeCode;
    private CameraPosition savedCamera;

    public CollapsibleMapPresenter(AMap map) {
        this.map = map;
    }

    public void register() {
        map.removeOnCameraChangeListener(this);
        map.addOnCameraChangeListener(this);
    }

    public void unregister() {
        map.removeOnCameraChangeListener(this);
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        updateMarker();
    }

    public void moveTo(LatLng latLng) {
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    /** routeCode names the route the circle belongs to (getRouteCode). */
    public void moveToWithRadius(LatLng latLng, double radius, int routeCode) {
        this.routeCode = routeCode;
        if (circle != null) {
            circle.remove();
        }
        circle = map.addCircle(new CircleOptions().center(latLng).radius(radius)
                .strokeWidth(2).strokeColor(0x80537edc).fillColor(0x20537edc));
        double lat = radius / 111320d;
        double lng = lat / Math.max(0.01, Math.cos(Math.toRadians(latLng.latitude)));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(new LatLng(latLng.latitude - lat, latLng.longitude - lng))
                .include(new LatLng(latLng.latitude + lat, latLng.longitude + lng)).build();
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
    }

    public int getRouteCode() {
        return routeCode;
    }

    /** The marker under the anchor view, or null before an anchor is set. */
    public Marker getMarker() {
        updateMarker();
        return marker;
    }

    public void pause() {
        savedCamera = map.getCameraPosition();
    }

    public void resume() {
        if (savedCamera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(savedCamera));
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        updateMarker();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        updateMarker();
    }

    private void updateMarker() {
        if (anchorView == null || map.getProjection() == null) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        View mapRoot = (View) anchorView.getParent();
        int[] root = new int[2];
        mapRoot.getLocationInWindow(root);
        LatLng latLng = map.getProjection().fromScreenLocation(new Point(
                location[0] - root[0] + anchorView.getWidth() / 2,
                location[1] - root[1] + anchorView.getHeight()));
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(latLng).visible(false)
                    .icon(BitmapDescriptorFactory.defaultMarker()));
        } else {
            marker.setPosition(latLng);
        }
    }
}
