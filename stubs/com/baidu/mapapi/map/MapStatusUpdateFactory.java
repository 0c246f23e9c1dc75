package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * Camera changes; fitting bounds picks the largest zoom level (web-mercator, 256 px tiles) at which the bounds
 * fit the view inside the padding.
 */
public final class MapStatusUpdateFactory {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate((current, w, h) -> status == null ? current : status);
    }

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(target).build());
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).target(target).zoom(clamp(zoom)).build());
    }

    public static MapStatusUpdate newLatLngZoom(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                                final int paddingRight, final int paddingBottom) {
        return new MapStatusUpdate((current, w, h) -> {
            if (bounds == null) {
                return current;
            }
            int width = Math.max(1, w - paddingLeft - paddingRight);
            int height = Math.max(1, h - paddingTop - paddingBottom);
            double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
            double latSpan = Math.max(1e-9, mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
            double zoomX = Math.log(width / 256.0 / lngSpan) / Math.log(2);
            double zoomY = Math.log(height / 256.0 / latSpan) / Math.log(2);
            float zoom = clamp((float) Math.min(zoomX, zoomY));
            return new MapStatus.Builder(current).target(bounds.getCenter()).zoom(zoom).build();
        });
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(clamp(current.zoom + 1)).build());
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate((current, w, h) -> new MapStatus.Builder(current).zoom(clamp(current.zoom - 1)).build());
    }

    /** Moves the camera by a pixel offset at the current zoom. */
    public static MapStatusUpdate scrollBy(final int xPixel, final int yPixel) {
        return new MapStatusUpdate((current, w, h) -> {
            double worldPx = 256.0 * Math.pow(2, current.zoom);
            double lng = current.target.longitude + xPixel / worldPx * 360.0;
            double y = mercatorY(current.target.latitude) - yPixel / worldPx;
            return new MapStatus.Builder(current).target(new LatLng(inverseMercatorY(y), lng)).build();
        });
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Latitude to the web-mercator y in [0, 1] (north up). */
    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double inverseMercatorY(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
