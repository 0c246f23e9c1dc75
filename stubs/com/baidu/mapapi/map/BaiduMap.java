package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (native), which no registry serves: only the members this app calls.
 * Keeps the map's state (camera, overlays, info window, listeners) without rendering tiles: camera changes are
 * applied and reported to the status listener, overlays are kept in a list, a snapshot draws the map view.
 */
public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        default void onMapStatusChangeStart(MapStatus status, int reason) {
            onMapStatusChangeStart(status);
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Gesture callbacks; returning true consumes the gesture. */
    public interface onMapGestureListener {
        default boolean onMapDoubleTouch(Point point, MapStatus status) {
            return false;
        }

        default boolean onMapTwoClick(Point point1, Point point2, MapStatus status) {
            return false;
        }

        default boolean onMapKneading(Point point1, Point point2, MapStatus status) {
            return false;
        }

        default boolean onMapOverLooking(Point point1, Point point2, MapStatus status) {
            return false;
        }

        default boolean onMapScroll(Point point1, Point point2, MapStatus status) {
            return false;
        }

        default boolean onMapFling(MotionEvent event, float velocityX, float velocityY, MapStatus status) {
            return false;
        }

        default void onMapStatusChangeFinish(MapStatus status) {
        }
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    /** Reason given to onMapStatusChangeStart for changes made by the app. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final View mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private MapStatus status = new MapStatus.Builder().build();
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private boolean loaded;

    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private onMapGestureListener gestureListener;

    BaiduMap(View mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyStatus(update);
    }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        status = update.change.apply(status, mapView.getWidth(), mapView.getHeight());
        if (listener != null) {
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions o : options) {
                added.add(addOverlay(o));
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Draws the map view as it is on screen into a bitmap. */
    public void snapshot(SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        int w = Math.max(1, mapView.getWidth());
        int h = Math.max(1, mapView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mapView.draw(new Canvas(bitmap));
        callback.onSnapshotReady(bitmap);
    }

    // ---- listeners ----

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMapGestureListener(onMapGestureListener listener) {
        gestureListener = listener;
    }

    /** Called by the map view once it is laid out. */
    void onViewLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (mapLoadedCallback != null) {
            mapLoadedCallback.onMapLoaded();
        }
    }

    /** A tap on the map view: a marker whose icon covers the point gets it first, else the map. */
    void onTap(float x, float y) {
        LatLng point = fromScreen(x, y);
        if (markerClickListener != null) {
            for (int i = overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = overlays.get(i);
                if (overlay instanceof Marker && overlay.visible && ((Marker) overlay).clickable && hits((Marker) overlay, x, y)) {
                    if (markerClickListener.onMarkerClick((Marker) overlay)) {
                        return;
                    }
                    break;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    private boolean hits(Marker marker, float x, float y) {
        if (marker.position == null) {
            return false;
        }
        float[] p = toScreen(marker.position);
        Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap();
        int w = icon == null ? 48 : icon.getWidth();
        int h = icon == null ? 48 : icon.getHeight();
        float left = p[0] - w * marker.anchorX;
        float top = p[1] - h * marker.anchorY;
        return x >= left && x <= left + w && y >= top && y <= top + h;
    }

    private double worldPx() {
        return 256.0 * Math.pow(2, status.zoom);
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    float[] toScreen(LatLng point) {
        double world = worldPx();
        float x = (float) ((mercX(point.longitude) - mercX(status.target.longitude)) * world + mapView.getWidth() / 2.0);
        float y = (float) ((mercY(point.latitude) - mercY(status.target.latitude)) * world + mapView.getHeight() / 2.0);
        return new float[]{x, y};
    }

    LatLng fromScreen(float x, float y) {
        double world = worldPx();
        double mx = mercX(status.target.longitude) + (x - mapView.getWidth() / 2.0) / world;
        double my = mercY(status.target.latitude) + (y - mapView.getHeight() / 2.0) / world;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    // ---- touch listener (the bike navigation's map) ----

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    private OnMapTouchListener mapTouchListener;

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    /** Every touch on the map view reaches the touch listener first. */
    void onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }
}
