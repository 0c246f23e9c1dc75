/*
 * Shows an order's pickup and delivery points on an AMap map, with walking routes from the device
 * position and call and navigation buttons whose visibility depends on the order status. onCreate
 * reads the Order extra. initView fills the address texts. initMap picks the display mode from the
 * status and registers the activity as location source, info-window adapter and my-location
 * listener. initCallPhone then sets the phone buttons. Each location change runs drawMarker, which
 * places markers for the current mode, fits the camera until isFirstMoveCamera is cleared, and
 * starts async walk searches whose overlays are kept for the toggle buttons. The device position
 * comes from the PhoneInfo statics and is pushed through mListener while the source is active.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.common.utils.NavigationUtils;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.MakeCallUtil;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.pojo.LatLngAddr;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAddressMap extends BaseToolbarActivity implements SensorEventListener,
        AMap.InfoWindowAdapter, AMap.OnMyLocationChangeListener, LocationSource {

    /**
     * Key for the Order extra; getLaunchIntent writes it and onCreate reads it back with
     * getSerializable.
     */
    private static final String EXTRAS_ORDER = "extras_order";
    Order order;

    @BindView(R.id.supplier_addr_tv) TextView supplierAddrTv;
    @BindView(R.id.receiver_addr_tv) TextView receiverAddrTv;
    @BindView(R.id.supplier_poi_tv) TextView supplierPoiTv;
    @BindView(R.id.receiver_poi_tv) TextView receiverPoiTv;
    @BindView(R.id.supplier_phone_btn) ImageButton supplierPhoneBtn;
    @BindView(R.id.receiver_phone_btn) ImageButton receiverPhoneBtn;
    @BindView(R.id.nav_tv) TextView navTv;

    @BindView(R.id.view_location_tv) TextView viewLocationTv;
    @BindView(R.id.v_returning) TextView vReturning;

    @BindView(R.id.map_view) MapView mapView;
    AMap amap;

    private Marker supplierMarker, receiverMarker;
    /**
     * Overlays from the latest successful walk search towards the supplier and towards the
     * receiver. They stay null until a search succeeds, and the toggle handlers re-add them after
     * amap.clear().
     */
    NoMarkerWalkRouteOverlay toSupplierPath, toReceiverPath;//路线

    public static Intent getLaunchIntent(Context ctx, Order order) {
        Intent intent = new Intent();
        intent.putExtra(EXTRAS_ORDER, order);
        intent.setClass(ctx, OrderDetailAddressMap.class);
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.order_detail_address_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves order null and only the warning toast runs, so the map gets no
        // listeners, location source or markers.
        order = (Order) getIntentExtras().getSerializable(EXTRAS_ORDER);
        // MapView needs the activity lifecycle forwarded to it; onCreate is passed on before
        // getMap is used.
        mapView.onCreate(savedInstanceState);
        amap = mapView.getMap();
        setTitle("地图详情");
        if (order == null) {
            Toasts.shortToastWarn("程序出错了，请返回重试");
        }else {
            initView(order);
            initMap(order);
            initCallPhone();
        }
    }

    /**
     * 根据订单状态判断是否显示拨打电话
     * 增加逻辑，如果无效手机号码，则都不显示
     */
    private void initCallPhone() {
        // Statuses 1 and 8 hide both buttons, and 2, 5 and 100 show only the supplier button.
        // Statuses 3 and 4 show both unless the order reports an invalid phone. Any other status
        // keeps the layout's default visibility.
        switch (order.getOrder_status()){
            case 1:
            case 8:
                receiverPhoneBtn.setVisibility(View.GONE);
                supplierPhoneBtn.setVisibility(View.GONE);
                break;
            case 2:
            case 5:
            case 100:
                supplierPhoneBtn.setVisibility(View.VISIBLE);
                receiverPhoneBtn.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
                supplierPhoneBtn.setVisibility(View.VISIBLE);
                receiverPhoneBtn.setVisibility(View.VISIBLE);
                if (order.isInvalidPhone()){
                    receiverPhoneBtn.setVisibility(View.GONE);
                    supplierPhoneBtn.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void initView(Order order) {
        supplierPoiTv.setText(order.getSupplier_name());
        supplierAddrTv.setText(order.getSupplier_address());

        // The receiver name is shown only when it is non-empty and not made of digits alone; a
        // name such as "12345" hides the view.
        if (!TextUtils.isEmpty(order.getReceiver_name())
                && !TextUtils.isDigitsOnly(order.getReceiver_name())) {
            receiverPoiTv.setVisibility(View.VISIBLE);
            receiverPoiTv.setText(order.getReceiver_name());
        } else {
            receiverPoiTv.setVisibility(View.GONE);
        }

        receiverAddrTv.setText(order.getReceiver_address());
    }

    @OnClick(R.id.nav_tv) public void navRoad() {
        LatLngAddr ret = new LatLngAddr();
        // Statuses 3 and 4 navigate to the receiver, and every other status to the supplier. The
        // coordinates are handed on as strings.
        switch (order.getOrder_status()){
            case 3:
            case 4:
                ret.setLat(order.getReceiver_lat());
                ret.setLng(order.getReceiver_lng());
                ret.setAddr(order.getReceiver_address());
                break;
            default:
                ret.setLat(order.getSupplier_lat());
                ret.setLng(order.getSupplier_lng());
                ret.setAddr(order.getSupplier_address());
                break;
        }

        NavigationUtils.navigate(getActivity(), String.valueOf(ret.getLat()),
                String.valueOf(ret.getLng()), ret.getAddr());
    }

    private void initMap(Order order) {
        // The navigation button is shown only when at least one of the two map apps checked here
        // is installed.
        if (NavigationUtils.isBaiduMapInstalled() || NavigationUtils.isAmapInstalled()) {
            navTv.setVisibility(View.VISIBLE);
        } else {
            navTv.setVisibility(View.GONE);
        }

        // Maps the status to the first display mode. Statuses 1, 4, 5 and 8 show everything and
        // hide the toggle, 2 and 100 start on the supplier, 3 on the receiver, and 9 on the return
        // trip. Other statuses leave locationShowStatus at 0, which matches no case in drawMarker,
        // so no markers are drawn.
        switch (order.getOrder_status()){
            case 1:
            case 4:
            case 5:
            case 8:
                ViewUtils.gone(viewLocationTv);
                locationShowStatus = LOCATION_ALL;
                break;
            case 2:
            case 100:
                locationShowStatus = LOCATION_SUPPLYER;
                break;
            case 3:
                vReturning.setVisibility(order.isJdDJOrder() &&
                        order.getOrder_status() == 9 ?
                        View.VISIBLE : View.GONE);
                locationShowStatus = LOCATION_RECEIVER;
                break;
            case 9:
                vReturning.setVisibility(order.isJdDJOrder() ? View.VISIBLE : View.GONE);
                locationShowStatus = LOCATION_RETURN;
                break;
        }

        // The location source is set before setMyLocationEnabled(true), because enabling
        // my-location makes the map call activate on that source.
        setMyLocationStyle();
        amap.setOnMyLocationChangeListener(this);
        amap.setLocationSource(this);
        amap.getUiSettings().setCompassEnabled(true);//设置指南针
        amap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮
        amap.setMyLocationEnabled(true);
        amap.setInfoWindowAdapter(this);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    private void setMyLocationStyle() {
        // The fill is the stroke's blue with alpha 0x20, so the accuracy circle stays mostly
        // transparent. amap.clear() drops this style, so the toggle handlers apply it again
        // afterwards.
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(
                R.drawable.location_marker));
        locationStyle.strokeColor(Color.parseColor("#0078ef"));
        locationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        locationStyle.strokeWidth(1);
        amap.setMyLocationStyle(locationStyle);
    }

    @OnClick(R.id.supplier_phone_btn) public void callSupplier() {
        makeCall(order.getSupplier_phone(), true);
        // Call log codes: 2 means the courier called the supplier, 1 means the receiver.
        sendCallLog(2);
    }

    @OnClick(R.id.receiver_phone_btn) public void callReceiver() {
        makeCall(order.getReceiver_phone(), false);
        sendCallLog(1);
    }

    private void makeCall(String toPhone, boolean isSupplier) {

        // With VoIP enabled in config, the call goes through MakeCallUtil, which gets the order,
        // the courier's own phone, the target phone and which side is called. Otherwise the system
        // dialer opens with the number.
        if (DadaConfigUtil.isOpenVoip()) {
            MakeCallUtil.startMakeCall(getActivity(), order, Transporter.get().getPhone(), toPhone, isSupplier);
        } else {
            PhoneUtil.callSysPhoneUI(getActivity(), toPhone);
        }
    }

    /**
     * Sends nothing unless a courier is logged in. The JSON body carries order_id, caller and
     * transporter_id under event code "10129".
     */
    public void sendCallLog(int caller) {
        if (Transporter.isLogin()) {
            AppLogClient.sendAsyn("10129", JsonSerializer.toJson(ChainMap.create("order_id", order.getId())
                    .put("caller", caller)
                    .put("transporter_id", Transporter.get().getId())
                    .map()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor is registered only between onResume and onPause, so the icon does not rotate
        // while the screen is hidden.
        mapView.onResume();
        registerSensorListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        unRegisterSensorListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Stops the location updater and clears mListener so later updater callbacks push nothing.
        deactivate();
    }

    @OnClick(R.id.view_location_tv) public void viewLocations() {
        // clear() removes markers, route overlays and the location style. Resetting
        // isFirstMoveCamera lets the next drawMarker refit the camera to the new mode.
        amap.clear();
        setMyLocationStyle();
        isFirstMoveCamera = true;  //重置移动地图标识
        //交替显示地点
        switch (order.getOrder_status()){
            // For statuses 2 and 100 a tap switches between the supplier view and everything; the
            // label names the view the next tap will show. Status 3 switches between the receiver
            // view and everything. Other statuses only redraw the current mode.
            case 2:
            case 100:
                if (locationShowStatus == LOCATION_SUPPLYER) {
                    viewLocationTv.setText("查看取货");
                    locationShowStatus = LOCATION_ALL;
                    if (toSupplierPath != null)  toSupplierPath.addToMap();
                    if (toReceiverPath != null)  toReceiverPath.addToMap();
                }else {
                    viewLocationTv.setText("查看全部");
                    locationShowStatus = LOCATION_SUPPLYER;
                    if (toSupplierPath != null)  toSupplierPath.addToMap();
                }
                break;
            case 3:
                if (locationShowStatus == LOCATION_RECEIVER) {
                    viewLocationTv.setText("查看送货");
                    locationShowStatus = LOCATION_ALL;
                    if (toSupplierPath != null)  toSupplierPath.addToMap();
                    if (toReceiverPath != null)  toReceiverPath.addToMap();
                }else {
                    viewLocationTv.setText("查看全部");
                    locationShowStatus = LOCATION_RECEIVER;
                    if (toReceiverPath != null)  toReceiverPath.addToMap();
                }
                break;
        }
        // The device position is rebuilt from the cached PhoneInfo coordinates rather than read
        // from the map.
        Location location = new Location("phone_provider");
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        // mListener is set only between activate and deactivate, so a tap outside that window
        // skips the update.
        if (mListener != null) mListener.onLocationChanged(location);

        // Redraws the markers and starts new route searches, whose results replace the overlays
        // re-added just above.
        drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Switches to the return view, with the supplier marker drawn with the return icon. Unlike
     * viewLocations it leaves isFirstMoveCamera unchanged, so the camera is refitted only if it
     * has not been fitted yet.
     */
    @OnClick(R.id.v_returning) public void watchReturning() {
        amap.clear();
        setMyLocationStyle();
        locationShowStatus = LOCATION_RETURN;

        if (toSupplierPath != null) toSupplierPath.addToMap();

        Location location = new Location("phone_provider");
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        onMyLocationChange(location);
        if (mListener != null) mListener.onLocationChanged(location);

        drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    /**
     * Display modes used by drawMarker and the toggles; 0, the field's starting value, is none of
     * them.
     */
    private final int LOCATION_ALL = 3;     //显示全部
    private final int LOCATION_SUPPLYER = 1;//显示发货地
    private final int LOCATION_RECEIVER = 2;//显示收货地
    private final int LOCATION_RETURN = 4; //显示返回的商家
    private int locationShowStatus;  //显示地址的状态

    protected void moveCamera(LatLng... points) {
        // The camera is moved only once per reset, so the regular location updates do not keep
        // pulling the view back.
        if (!isFirstMoveCamera) return;
        // Builds bounds around every point with 20 dp padding, then lets justAMapZoom adjust the
        // zoom. A null or empty argument returns without clearing the flag.
        if (points != null && points.length > 0) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                boundsBuilder.include(point);
            }
            amap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(),
                            ScreenUtils.dip2px(getActivity(), 20)));
            justAMapZoom(points);
            isFirstMoveCamera = false;
        }
    }

    /**
     * Projects each point to screen pixels after the bounds move and keeps the largest pairwise
     * distance. It then zooms by a step chosen against the screen width with integer division. On
     * a 1080 px screen the limits are 135, 216, 270 and 810. A spread of 200 px zooms in by 2, 100
     * px zooms in by 4, 500 px leaves the zoom as it is, and 900 px zooms out by 1.
     */
    private void justAMapZoom(LatLng... points) {
        if (points != null && points.length > 0) {
            List<Point> locationList = new ArrayList<>();
            double maxDistance = 0;
            for (LatLng point : points) {
                Point location = amap.getProjection().toScreenLocation(point);
                for (Point p : locationList) {
                    double distance = Math.sqrt((p.x - location.x) * (p.x - location.x)
                            + (p.y - location.y) * (p.y - location.y));
                    if (distance > maxDistance) {
                        maxDistance = distance;
                    }
                }
                locationList.add(location);
            }
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());

            double zoom = 0;
            if (maxDistance < screenWidth / 9) {
                zoom = 5;
            }
            if (maxDistance < screenWidth / 8) {
                zoom = 4;
            } else if (maxDistance < screenWidth / 5) {
                zoom = 2;
            } else if (maxDistance < screenWidth / 4) {
                zoom = 1;
            } else if (maxDistance > screenWidth * 3 / 4) {
                zoom = -1;
            }

            amap.moveCamera(CameraUpdateFactory.zoomBy((float) zoom));
        }
    }

    /**
     * 显示对应的路径
     */
    public void drawPath(LatLng p1, LatLng p2) {
        // The search runs asynchronously. On success it keeps the shortest of the returned paths
        // and draws it without start or end markers. A failed search leaves the existing overlays
        // in place.
        AddressUtil.asyncWalkDistanceSearch(p1.latitude, p1.longitude, p2.latitude, p2.longitude, new AddressUtil.OnWalkRouteSearchListener() {
            @Override public void onRouteSearchSuccess(WalkRouteResult result, int errorCode) {
                if (errorCode == 0 && result != null
                        && result.getPaths() != null && result.getPaths().size() > 0) {
                    WalkPath path = result.getPaths().get(0);
                    for (WalkPath p : result.getPaths()) {
                        if (p.getDistance() < path.getDistance()) {
                            path = p;
                        }
                    }
                    NoMarkerWalkRouteOverlay routeOverlay = new NoMarkerWalkRouteOverlay(
                            getActivity(), amap, path, result.getStartPos(), result.getTargetPos());
                    routeOverlay.removeFromMap();
                    routeOverlay.addToMap();
                    routeOverlay.setNodeIconVisibility(false);

                    //记录路线结果
                    if (result.getTargetPos().equals(new LatLonPoint(order.getSupplier_lat(),
                            order.getSupplier_lng()))) {
                        if (toSupplierPath != null)  toSupplierPath.removeFromMap();
                        toSupplierPath = routeOverlay;
                    } else {
                        if (toReceiverPath != null)  toReceiverPath.removeFromMap();
                        toReceiverPath = routeOverlay;
                    }
                }
            }

            @Override public void onRouteSearchFailed(int errorCode) {
            }
        });
    }

    /**
     * Route overlay that draws no start or end marker, since drawMarker places its own markers,
     * and draws the walking line in a fixed blue.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {
        public NoMarkerWalkRouteOverlay(Context context, AMap amap,
                WalkPath walkPath, LatLonPoint startPoint, LatLonPoint endPoint) {
            super(context, amap, walkPath, startPoint, endPoint);
        }

        @Override public void addStartAndEndMarker() {
        }

        @Override public int getWalkColor() {
            return Color.parseColor("#0098cd");
        }
    }

    /**
     * Removes and destroys the previous receiver marker, so at most one receiver marker exists.
     * The title is the address that getInfoWindow shows.
     */
    private void markReceiver() {
        if (receiverMarker != null) {
            receiverMarker.remove();
            receiverMarker.destroy();
        }
        receiverMarker = amap.addMarker(new MarkerOptions()
                .position(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
                .title(order.getReceiver_address())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send)));
    }

    /**
     * isReturn picks the return icon for the return view, and the fetch icon otherwise.
     */
    private void markSupplier(boolean isReturn){
        if (supplierMarker != null) {
            supplierMarker.remove();
            supplierMarker.destroy();
        }
        supplierMarker = amap.addMarker(new MarkerOptions()
                .position(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                .title(order.getSupplier_address())
                .icon(BitmapDescriptorFactory.fromResource(isReturn ? R.drawable.icon_return :
                        R.drawable.icon_fetch)));
    }

    /**
     * getInfoWindow returns a view, so the map uses it for the whole window and this content
     * callback is not needed.
     */
    @Override public View getInfoContents(Marker marker) {
        return null;
    }

    @Override public View getInfoWindow(Marker marker) {
        // Inflated without a parent and filled with the marker title, which is the supplier or
        // receiver address.
        View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
        ((TextView) view.findViewById(R.id.title)).setText(marker.getTitle());
        return view;
    }

    /**
     * start is the device position. The "all" mode searches two legs, device to supplier and
     * supplier to receiver. The other modes search one leg from the device to their marker.
     */
    private void drawMarker(LatLng start) {
        switch (locationShowStatus) {
            case LOCATION_ALL:
                markSupplier(false);
                markReceiver();
                moveCamera(start, supplierMarker.getPosition(), receiverMarker.getPosition());
                drawPath(start, supplierMarker.getPosition());
                drawPath(supplierMarker.getPosition(), receiverMarker.getPosition());
                break;
            case LOCATION_SUPPLYER:
                markSupplier(false);
                moveCamera(start, supplierMarker.getPosition());
                drawPath(start, supplierMarker.getPosition());
                break;
            case LOCATION_RECEIVER:
                markReceiver();
                moveCamera(start, receiverMarker.getPosition());
                drawPath(start, receiverMarker.getPosition());
                break;
            case LOCATION_RETURN:
                markSupplier(true);
                moveCamera(start, supplierMarker.getPosition());
                drawPath(start, supplierMarker.getPosition());
                break;
        }
    }

    /**
     * Orientation state. mAngle is the last applied heading, and lastTime with TIME_SENSOR makes
     * updates at least 500 ms apart.
     */
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private float mAngle;
    private long lastTime = 0;
    private final int TIME_SENSOR = 500;

    /**
     * Called by the map for each my-location update. Every call replaces the markers and starts
     * new route searches, while the camera moves only on the first.
     */
    @Override public void onMyLocationChange(Location location) {
        drawMarker(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    private boolean isFirstMoveCamera = true;
    /**
     * Set once the cached PhoneInfo position has been pushed, so only the first activation seeds
     * the map this way.
     */
    private boolean isFirstLoc = false;
    private LocationUpdator locProxy;  //定位工具
    private LocationSource.OnLocationChangedListener mListener;

    @Override public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // Pushes the cached position at once so the location dot appears before the updater
        // reports. If the accuracy string does not parse, the error is printed and the location is
        // sent without accuracy.
        if (!isFirstLoc) {
            Location location = new Location(PhoneInfo.locationProvider);
            location.setLatitude(PhoneInfo.lat);
            location.setLongitude(PhoneInfo.lng);
            try {
                location.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mListener.onLocationChanged(location);
            isFirstLoc = true;
        }
        // The updater polls every 10 000 ms. It is created on activation and dropped by
        // deactivate, so a later activation creates a new one.
        if (locProxy == null) {
            locProxy = new LocationUpdator();
            locProxy.setLocationListener(locListener);
            // The updater polls every 10 000 ms. It is created on activation and dropped by
            // deactivate, so a later activation creates a new one.
            locProxy.startRepeatLocation(10 * 1000);
        }
    }

    @Override public void deactivate() {
        if (locProxy != null) {
            locProxy.stopLocation();
            locProxy = null;
        }
        mListener = null;
    }

    //用于更新地图上自己的位置
    final private LocationUpdator.LocationListener locListener = new LocationUpdator.LocationListener() {
        @Override public void onLocationChanged() {
            drawMyLocation();
        }

        @Override public void onLocationFailed() {
            drawMyLocation();
        }

        @Override public void onLocationTimeOut() {
            drawMyLocation();
        }
    };

    final void drawMyLocation() {
        AMapLocation amapLocation = new AMapLocation(PhoneInfo.locationProvider);
        try {
            amapLocation.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        amapLocation.setLatitude(PhoneInfo.lat);
        amapLocation.setLongitude(PhoneInfo.lng);

        // With no listener left, a still-running updater is stopped instead of pushing a position.
        if (mListener != null) {
            mListener.onLocationChanged(amapLocation);
        } else if (locProxy != null) {
            locProxy.stopLocation();
        }
    }

    public void registerSensorListener() {
        // Both register and unregister do nothing if the sensor manager has not been set by
        // initMap.
        if (mSensorManager == null) return;
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unRegisterSensorListener() {
        if (mSensorManager == null) return;
        mSensorManager.unregisterListener(this, mSensor);
    }

    @Override public void onSensorChanged(SensorEvent event) {
        // lastTime moves only when a new angle is applied, so rejected small changes do not
        // restart the 500 ms wait.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                float x = event.values[0];
                // Normalises the heading into the range -180 to 180; for example, 350 becomes -10.
                x %= 360;
                if (x > 180)
                    x -= 360;
                else if (x < -180)
                    x += 360;

                // Changes under 5 degrees are ignored; for example, with mAngle at 10, a reading
                // of 13 changes nothing.
                if (Math.abs(mAngle - x) < 5.0f) {
                    break;
                }

                mAngle = x;
                // The icon is rotated by the negated heading, and runOnDrawFrame asks the map to
                // redraw with the new angle.
                amap.setMyLocationRotateAngle(-mAngle);
                amap.runOnDrawFrame();
                lastTime = System.currentTimeMillis();
                break;
        }
    }

    /**
     * Accuracy changes do not affect the heading handling.
     */
    @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
