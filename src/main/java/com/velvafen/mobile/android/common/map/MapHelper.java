package com.velvafen.mobile.android.common.map;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts points on an AMap: a centre or a single marker (dialog maps, by map type), or start and end
 * markers with one end marker selected (map-with-pager screens). The camera that pause() saw is
 * brought back by resume().
 */
public class MapHelper {
    private static final float DEFAULT_ZOOM = 16f;

    private final AMap map;
    private final List<Marker> endMarkers = new ArrayList<>();
    private final int endMarkerType;
    private int selectedIndex = -1;
    private CameraPosition savedCamera;

    private MapHelper(Builder builder) {
        map = builder.map;
        endMarkerType = builder.endMarkerType;
        if (map == null) {
            return;
        }
        map.getUiSettings().setZoomControlsEnabled(false);
        float zoom = builder.zoom > 0 ? builder.zoom : DEFAULT_ZOOM;
        if (builder.marker != null) {
            map.addMarker(new MarkerOptions().position(builder.marker).icon(icon(builder.mapType)));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(builder.marker, zoom));
        } else if (builder.center != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(builder.center, zoom));
        }
        for (LatLng point : builder.startPoints) {
            map.addMarker(new MarkerOptions().position(point).icon(icon(builder.startMarkerType)));
        }
        for (LatLng point : builder.endPoints) {
            endMarkers.add(map.addMarker(new MarkerOptions().position(point).icon(icon(endMarkerType))));
        }
        if (!endMarkers.isEmpty()) {
            selectMarker(Math.max(0, Math.min(builder.selectedIndex, endMarkers.size() - 1)));
        }
    }

    /** Marker type 1 is a start point (green), 3 an end point (red), any other type azure. */
    private static com.amap.api.maps.model.BitmapDescriptor icon(int type) {
        switch (type) {
            case 1:
                return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
            case 3:
                return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED);
            default:
                return BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
        }
    }

    /** Raises the end marker at index above the others and moves the camera to it. */
    public void selectMarker(int index) {
        if (map == null || index < 0 || index >= endMarkers.size()) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < endMarkers.size()) {
            endMarkers.get(selectedIndex).setZIndex(0);
            endMarkers.get(selectedIndex).setIcon(icon(endMarkerType));
        }
        selectedIndex = index;
        Marker marker = endMarkers.get(index);
        marker.setZIndex(1);
        marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
        map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    public LatLngBounds.Builder getBoundsBuilder() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (Marker marker : endMarkers) {
            bounds.include(marker.getPosition());
        }
        return bounds;
    }

    public void pause() {
        if (map != null) {
            savedCamera = map.getCameraPosition();
        }
    }

    public void resume() {
        if (map != null && savedCamera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(savedCamera));
        }
    }

    public static class Builder {
        private AMap map;
        private int mapType;
        private float zoom;
        private LatLng center;
        private LatLng marker;
        private int startMarkerType;
        private int endMarkerType;
        private List<LatLng> startPoints = new ArrayList<>();
        private List<LatLng> endPoints = new ArrayList<>();
        private int selectedIndex;

        public Builder setMapView(TextureMapView mapView) {
            map = mapView == null ? null : mapView.getMap();
            return this;
        }

        public Builder setMapView(MapView mapView) {
            map = mapView == null ? null : mapView.getMap();
            return this;
        }

        public Builder setMapType(int mapType) {
            this.mapType = mapType;
            return this;
        }

        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setCenter(LatLng center) {
            this.center = center;
            return this;
        }

        public Builder setMarker(LatLng marker) {
            this.marker = marker;
            return this;
        }

        public Builder setStartMarkerType(int type) {
            startMarkerType = type;
            return this;
        }

        public Builder setEndMarkerType(int type) {
            endMarkerType = type;
            return this;
        }

        public Builder setStartPoints(List<LatLng> points) {
            startPoints = points == null ? new ArrayList<LatLng>() : points;
            return this;
        }

        public Builder setEndPoints(List<LatLng> points) {
            endPoints = points == null ? new ArrayList<LatLng>() : points;
            return this;
        }

        public Builder setSelectedIndex(int index) {
            selectedIndex = index;
            return this;
        }

        public MapHelper build() {
            return new MapHelper(this);
        }
    }
}
