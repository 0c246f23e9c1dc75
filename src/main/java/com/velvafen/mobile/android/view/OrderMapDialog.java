/*
 * Shows an order's sender and receiver on a map inside a centered dialog, with a walking route
 * between them and a live route from the phone's position to the sender. onCreate sizes the
 * window, adds the two markers and registers the dialog as the map's load listener and location
 * source. onMapLoaded then draws the sender-to-receiver route and fills the distance cursor.
 * activate, invoked by the map for its location layer, starts a repeating LocationUpdator whose
 * listener reads the shared PhoneInfo position, passes it to the map and redraws the route to the
 * sender. dismiss stops updates and destroys the map view.
 */
package com.velvafen.mobile.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.Util;

import java.util.HashMap;
import java.util.Map;

public class OrderMapDialog extends Dialog implements AMap.OnMapLoadedListener,
        LocationSource {

    private MapView mapView;
    AMap aMap;
    Activity activity;
    /**
     * Set only in onMapLoaded; location updates draw routes and move the camera only after it is
     * true.
     */
    boolean mapLoaded = false;
    Order order;
    private Button okButton;
    protected Marker sendMarker;
    protected Marker receiveMarker;
    LatLngAddr sendAddr;
    LatLngAddr receiveAddr;
    private DistanceCusorView distaceCursor;
    private LocationUpdator locProxy;
    OnLocationChangedListener mListener;
    /**
     * Lets the camera fit the first location received after the map loads; later updates leave the
     * camera where the user put it.
     */
    boolean firstOnLocationChanged = true;
    /**
     * Route overlays keyed by the end point object passed to drawPath, and a new result for the
     * same key removes the old overlay. The sender-to-receiver route is keyed by receiveAddr.
     * Every live route is keyed by the same sendAddr instance, so each new live route replaces the
     * previous one.
     */
    private final Map<Object, NoMarkerWalkRouteOverlay> walkOverlays = new HashMap<>();

    private LocationUpdator.LocationListener mLocationListener = new LocationUpdator.LocationListener() {
        @Override
        public void onLocationChanged() {
            // Rebuilds a location from the static PhoneInfo fields, since this callback receives
            // no location argument.
            AMapLocation aMapLocation = new AMapLocation(PhoneInfo.locationProvider);
            // If Float.valueOf cannot parse PhoneInfo.accuracy, the exception is logged and the
            // accuracy is left unset; the position is still reported.
            try {
                aMapLocation.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            aMapLocation.setLatitude(PhoneInfo.lat);
            aMapLocation.setLongitude(PhoneInfo.lng);
            // mListener is the map's location-layer callback, stored by activate; until then the
            // map is not told about the position.
            if (mListener != null)
                mListener.onLocationChanged(aMapLocation);

            if (mapLoaded) {
                // Draws the walking route from the current position to the sender; because it is
                // keyed by sendAddr, it replaces the previous live route.
                drawPath(new LatLngAddr(aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getAddress()), sendAddr);
                if (firstOnLocationChanged) {
                    moveCamera(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
                }
                // Cleared only inside the mapLoaded branch, so updates arriving before the map
                // loads do not use up the first camera fit.
                firstOnLocationChanged = false;
            }
        }

        @Override
        public void onLocationFailed() {
        }

        @Override
        public void onLocationTimeOut() {
        }
    };

    /**
     * Both addresses are built from the order's supplier and receiver fields up front;
     * addMarkers2Map, moveCamera and onMapLoaded read them.
     */
    public OrderMapDialog(Activity activity, Order order) {
        super(activity);
        this.activity = activity;
        this.order = order;
        sendAddr = new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address());
        receiveAddr = new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content is
        // set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_popmap);
//        here I set a width and a height of Dialog
        android.view.WindowManager.LayoutParams wmlp;
        Window d = getWindow();
        wmlp = d.getAttributes();
        d.setGravity(Gravity.CENTER);
        // Width is the screen width minus 20dp and height is three quarters of the screen; e.g. on
        // a 1080x1920 screen at density 3 the dialog is 1020 by 1440 pixels.
        wmlp.width = Util.getScreenWidth(activity) - DensityUtils.dip2px(activity, 20);
        wmlp.height = Util.getScreenHeight(activity) * 3 / 4;
        d.setAttributes(wmlp);

        //here I create object map
        mapView = (MapView) findViewById(R.id.map);
        aMap = mapView.getMap();
        // Forwards the dialog's state bundle to the MapView, which needs its onCreate call before
        // it can render.
        mapView.onCreate(savedInstanceState);
        okButton = (Button) findViewById(R.id.map_detail_btn);
        //     here I create a close Button
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWindow() != null) {
                    dismiss();
                }
            }
        });

        aMap.setOnMapLoadedListener(this);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Markers are added here, before the map loads, so onMapLoaded can check them to decide
        // whether to draw the sender-to-receiver route.
        addMarkers2Map();
    }

    private void initCursor() {
        distaceCursor = (DistanceCusorView) findViewById(R.id.distace_cursor);
        // tipDistance is cumulative: with the supplier 500 away and 1200 between supplier and
        // receiver, the cursor gets points at 500 and 1700.
        float supplierDistance = order.supplierDistanceBetweenYou();
        float tipDistance = supplierDistance + order.distanceBetween();
        distaceCursor.caculateLocationPoint(supplierDistance, tipDistance);
        distaceCursor.notifyInvalidate();
    }

    public Button getOkButton() {
        return okButton;
    }

    protected void addMarkers2Map() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeWidth(1);//设置定位蓝点精度圆圈的边框宽度的方法。
        aMap.setMyLocationStyle(myLocationStyle);

        // Turning the location layer on is what leads the map to call activate with its listener.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        if (sendAddr != null) {
            // A marker is added only when both coordinates exceed 1, so an address at 0,0 gets
            // none; moveCamera and onMapLoaded rely on the marker field staying null in that case.
            if (sendAddr.getLat() > 1 && sendAddr.getLng() > 1)
                sendMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(sendAddr.getLat(), sendAddr.getLng())).
                        title(sendAddr.getAddr()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send_addr)).draggable(true));
        }
        if (receiveAddr != null) {
            if (receiveAddr.getLat() > 1 && receiveAddr.getLng() > 1)
                receiveMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(receiveAddr.getLat(), receiveAddr.getLng()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_receive_addr)).title(receiveAddr.getAddr()).draggable(true));
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The null check on locProxy stops a repeated activate from starting a second updater;
        // only the callback is replaced.
        mListener = onLocationChangedListener;
        if (locProxy == null) {
            locProxy = new LocationUpdator();
            locProxy.setLocationListener(mLocationListener);
            locProxy.startRepeatLocation(10000);

        }
    }

    @Override
    public void deactivate() {
        if (locProxy != null) {
            locProxy.stopLocation();
            // Nulling the updater lets a later activate start a fresh one.
            locProxy = null;
        }
    }

    @Override
    public void dismiss() {
        // Location updates are stopped before the map view is destroyed.
        super.dismiss();
        deactivate();
        mapView.onDestroy();
    }

    protected void moveCamera(LatLng recentLatLng) {
        if (sendAddr != null && receiveAddr != null) {
            // The bounds always include the given point and add an end point only if its marker
            // exists, so a skipped address does not pull the view toward 0,0; the camera then fits
            // them with a padding of 20.
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(recentLatLng);
            if (sendMarker != null) {
                builder.include(new LatLng(sendAddr.getLat(), sendAddr.getLng()));
            }
            if (receiveMarker != null) {
                builder.include(new LatLng(receiveAddr.getLat(), receiveAddr.getLng()));
            }
            LatLngBounds bounds = builder.build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        } else {
            // Fallback centers on the PhoneInfo position at zoom 13.
            aMap.moveCamera(CameraUpdateFactory
                    .newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        // Both markers are required, so this route is drawn only when both addresses passed the
        // coordinate check in addMarkers2Map.
        if (sendMarker != null && receiveMarker != null) {
            drawPath(sendAddr, receiveAddr);
        }
        initCursor();
    }

    /**
     * The search is asynchronous. Each successful result replaces the overlay drawn earlier to the
     * same end point.
     */
    public void drawPath(com.velvafen.mobile.library.pojo.LatLngAddr sendAddr, com.velvafen.mobile.library.pojo.LatLngAddr receiveAddr) {
        // The end point object is the overlay key, so results for the same end point share one
        // slot in walkOverlays.
        final Object routeKey = receiveAddr;
        AddressUtil.asyncWalkDistanceSearch(sendAddr.getLat(), sendAddr.getLng(),
                receiveAddr.getLat(), receiveAddr.getLng(), new AddressUtil.OnWalkRouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(WalkRouteResult walkRouteResult, int errorCode) {
                // Error code 0 with at least one path counts as success, and only the first path
                // is drawn; a failed search leaves any existing overlay in place.
                if (errorCode == 0 && walkRouteResult != null && walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    NoMarkerWalkRouteOverlay routeOverlay = new NoMarkerWalkRouteOverlay(activity, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    // The old overlay is removed before the new one is added, so each key keeps
                    // one route on the map even when several results arrive in turn.
                    NoMarkerWalkRouteOverlay previous = walkOverlays.put(routeKey, routeOverlay);
                    if (previous != null) previous.removeFromMap();
                    routeOverlay.addToMap();

                    // Node icons are hidden after the overlay is added, so only the line shows
                    // along the path.
                    routeOverlay.setNodeIconVisibility(false);
                }
            }

            @Override
            public void onRouteSearchFailed(int errorCode) {

            }
        });
    }


    /**
     * Walk route overlay drawn without its own start and end markers, since the dialog already
     * places sender and receiver markers; the line uses a fixed color.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {

        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath path, LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
            super(context, amap, path, latLonPoint, latLonPoint2);
        }

        @Override
        public void addStartAndEndMarker() {

        }

        @Override
        public int getWalkColor() {
            return Color.parseColor("#0098cd");
        }
    }

}
