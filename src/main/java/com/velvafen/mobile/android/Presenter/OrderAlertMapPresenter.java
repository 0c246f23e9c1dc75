/*
 * Shows a map with three markers (sender, receiver and the device's own position read from
 * PhoneInfo) and draws the shortest walking route from the device to the sender. The constructor
 * registers this object for all four map listener roles and adds the markers at once. The route
 * search runs asynchronously and draws a NoMarkerWalkRouteOverlay when it returns. When the map
 * finishes loading, the camera is fitted to all three points. Callers pass a distance to
 * addDistanceTip, which stores it in a shared field and opens myMarker's info window;
 * getInfoWindow reads that field each time it builds the window.
 */
package com.velvafen.mobile.android.Presenter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.velvafen.mobile.android.R;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.Strings;

public class OrderAlertMapPresenter implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    protected AMap aMap;
    MapView mapView;
    Marker myMarker;
    Marker sendMarker;
    Marker receiverMarker;
    LatLng sendLatLng;
    LatLng receiverLatLng;
    LatLng myLatLng;

    /**
     * Last value given to addDistanceTip and formatted by getInfoWindow; it stays 0 until the
     * first call.
     */
    float distance;

    public OrderAlertMapPresenter(MapView mapView, LatLng sendLatLng, LatLng receiverLatLng) {

        this.mapView = mapView;
        this.sendLatLng = sendLatLng;
        this.receiverLatLng = receiverLatLng;

        // The device position is read once from PhoneInfo's static coordinates, so myMarker is not
        // moved by later location updates.
        myLatLng = new LatLng(PhoneInfo.lat, PhoneInfo.lng);

        aMap = mapView.getMap();
        // Zoom buttons are hidden; the camera is set by onMapLoaded instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        addMapListener();
        addMarkers2Map();
    }

    private void addMapListener() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * myMarker always exists here because the constructor adds it. showInfoWindow makes AMap ask
     * getInfoWindow for a view, which picks up the distance just stored.
     */
    public void addDistanceTip(float distance) {
        this.distance = distance;
        myMarker.showInfoWindow();
    }

    protected void addMarkers2Map() {

        sendMarker = aMap.addMarker(new MarkerOptions().position(sendLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_sender)));

        receiverMarker = aMap.addMarker(new MarkerOptions().position(receiverLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_receiver)));

        // Only this marker is given a title. It is the one whose window addDistanceTip opens.
        myMarker = aMap.addMarker(new MarkerOptions()
                .position(myLatLng)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_dada)).title("aa"));

        // The route runs from the device to the sender, not to the receiver. The callback can
        // arrive after the constructor has returned.
        AddressUtil.asyncWalkDistanceSearch(myLatLng.latitude, myLatLng.longitude,
                sendLatLng.latitude, sendLatLng.longitude, new AddressUtil.OnWalkRouteSearchListener() {
                    @Override
                    public void onRouteSearchSuccess(WalkRouteResult walkRouteResult, int rCode) {
                        // A route is drawn only for rCode 0 with at least one path. Any other
                        // code, and the empty failure callback, leave the markers without a route.
                        if (rCode == 0) {
                            if (walkRouteResult != null && walkRouteResult.getPaths() != null
                                    && walkRouteResult.getPaths().size() > 0) {
                                WalkPath walkPath = walkRouteResult.getPaths()
                                        .get(0);
                                // Keeps the path with the smallest distance, starting from the
                                // first; for paths of 800, 650 and 900 m the 650 m one wins, and
                                // on a tie the earlier path stays.
                                for (WalkPath path : walkRouteResult.getPaths()) {
                                    if (path.getDistance() < walkPath.getDistance()) {
                                        walkPath = path;
                                    }
                                }

                                NoMarkerWalkRouteOverlay walkRouteOverlay = new NoMarkerWalkRouteOverlay(mapView.getContext(), aMap, walkPath,
                                        walkRouteResult.getStartPos(),
                                        walkRouteResult.getTargetPos());
                                // Every search result builds a new overlay and earlier overlays
                                // are not tracked here, so removeFromMap clears only this
                                // overlay's own elements before they are drawn.
                                walkRouteOverlay.removeFromMap();
                                walkRouteOverlay.addToMap();
                                // Hides the per-step node icons so only the route line and the
                                // presenter's own markers show.
                                walkRouteOverlay.setNodeIconVisibility(false);
                            }
                        }
                    }

                    @Override
                    public void onRouteSearchFailed(int rCode) {

                    }
                });
    }

    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        boundBuilder.include(myLatLng);
        boundBuilder.include(sendLatLng);
        boundBuilder.include(receiverLatLng);
        // This runs once the map has loaded, because a bounds update needs the map's laid-out
        // size. The 60 is padding in pixels around the three points.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 60));
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated on every call, for whichever marker's window is being shown, and
        // it always shows the same stored distance.
        View view = View.inflate(mapView.getContext(), R.layout.window_order_alert_distance, null);
        TextView distanceTip = (TextView) view.findViewById(R.id.tv_distance);
        distanceTip.setText(Strings.formatDistanceWithMax(distance));
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because getInfoWindow already supplies the whole window.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves AMap's default marker-click handling in place.
        return false;
    }


    /**
     * Non-static so that getBuslineWidth can read the outer mapView's context.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {

        /**
         * 创建WalkRouteOverlay
         *
         * @param context 当前activity。
         * @param amap    用来绘制的AMap。
         * @param path    要绘制的路线规划方案。
         * @param start   要绘制的起点。
         * @param end     要绘制的终点。
         */
        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint start, LatLonPoint end) {
            super(context, amap, path, start, end);
        }

        @Override
        public void addStartAndEndMarker() {

        }

        @Override
        public int getWalkColor() {
            return Color.parseColor("#1C89EA");
        }

        @Override
        public float getBuslineWidth() {
            // 5 dp is converted to pixels for the route line width.
            return DensityUtils.dip2px(mapView.getContext(), 5.0F);
        }
    }
}
