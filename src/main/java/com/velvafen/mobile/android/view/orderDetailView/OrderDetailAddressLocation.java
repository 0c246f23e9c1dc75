/*
 * Shows an order's supplier and receiver addresses, distances, call buttons and promotion rows,
 * plus an embedded AMap map that draws markers and walking routes from the phone's position.
 * setData feeds updateUi, which fills the texts and starts distance lookups. initMap then picks a
 * display mode from the order status and registers this view as the map's location source and
 * location-change listener. When the map activates the source, the coordinates stored in PhoneInfo
 * are pushed once, drawMarker places markers, fits the camera and requests routes, and a
 * LocationUpdator keeps re-pushing PhoneInfo. Click handlers clear and redraw the map by the
 * toggled mode, an orientation sensor rotates the location icon, and detaching tears the map,
 * sensor and location updates down.
 */
package com.velvafen.mobile.android.view.orderDetailView;

import android.app.Dialog;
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
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.velvafen.mobile.android.activity.OrderDetailAddressMap;
import com.velvafen.mobile.android.pojo.PromoteTagInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.android.utils.MakeCallUtil;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.alibaba.fastjson.JSON;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.velvafen.mobile.library.utils.PicassoUtil;
import com.pelbeza.commons.tools.DensityUtils;
import com.squareup.picasso.Picasso;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.PhoneUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Strings;
import com.pelbeza.commons.tools.Toasts;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as sensor listener, location source and location client callback at once; positions reach
 * the map only through the listener stored by activate, so pushes happen only between activate and
 * deactivate.
 */
public class OrderDetailAddressLocation extends LinearLayout implements SensorEventListener, AMap.OnMyLocationChangeListener,
        LocationSource, LocationUpdator.LocationListener {
    /**
     * Minimum gap in milliseconds between two applied icon rotations; onSensorChanged drops
     * readings that arrive sooner after the last applied one.
     */
    private static final int TIME_SENSOR = 500;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Last heading applied to the location icon, kept in the range -180 to 180 degrees; readings
     * within 5 degrees of it are ignored.
     */
    private float mAngle;
    /**
     * Markers currently on the map; markReceiver and markSupplier remove and destroy the old one
     * before adding its replacement, so each field holds at most one live marker.
     */
    private Marker receiverMarker, supplierMarker;

    @BindView(R.id.tv_supplier_addr_poi) TextView supplierPoiTv;
    @BindView(R.id.tv_supplier_addr) TextView supplierAddrTv;
    @BindView(R.id.tv_receiver_addr_poi) TextView receiverPoiTv;
    @BindView(R.id.tv_receiver_addr) TextView receiverAddrTv;
    @BindView(R.id.distance_between_you_tv) TextView distanceBtYouTv;
    @BindView(R.id.distance_between_supplier_tv) TextView distanceBtSupplierTv;
    @BindView(R.id.view_returing_tv) TextView viewReturnTv;
    @BindView(R.id.view_journal_tv) TextView viewLocationTv;
    @BindView(R.id.call_receiver_phone_ib) ImageButton receiverPhoneBtn;
    @BindView(R.id.call_supplier_phone_ib) ImageButton supplierPhoneBtn;
    @BindView(R.id.order_detail_map) MapView mapView;
    @BindView(R.id.llay_group) ViewGroup vgExtention;
    @BindView(R.id.shop_photo_tv) TextView shopPhotoTv;

    /**
     * Walking route overlay that draws only the path line in a fixed blue: the empty
     * addStartAndEndMarker keeps the overlay from adding its own endpoint markers, so endpoints
     * show only the markers from markSupplier and markReceiver.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {
        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint latLonPoint, LatLonPoint latLonPoint2) {
            super(context, amap, walkPath, latLonPoint, latLonPoint2);
        }

        @Override
        public void addStartAndEndMarker() {
        }

        @Override
        public int getWalkColor() {
            return Color.parseColor("#0098cd");
        }
    }


    public OrderDetailAddressLocation(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailAddressLocation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.order_detail_address, this);
        ButterKnife.bind(this);
        // Instance field initializers run before the constructor calls initView, so onCreate
        // receives the empty Bundle from the field declaration; getMap must follow onCreate so
        // amap is ready for initMap.
        mapView.onCreate(saveMapViewInstance);
        amap = mapView.getMap();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        saveMapViewInstance = new Bundle();
        // Pairs with unRegisterSensorListener in onDetachedFromWindow.
        registerSensorListener();
    }

    /**
     * Stores the order in the field that the click handlers, drawPath and initCallPhone read, then
     * refreshes the UI; a null order hides the whole view and changes nothing else.
     */
    public void setData(Order order) {
        this.order = order;
        updateUi(this.order);
    }

    private void updateUi(Order order) {
        if (order == null) {
            this.setVisibility(GONE);
        } else {
            supplierPoiTv.setText(order.getSupplier_name());
            supplierAddrTv.setText(order.getSupplier_address());

            // An empty or all-digit receiver name hides the name row, so "1024" is hidden while a
            // name containing letters is shown.
            if (TextUtils.isEmpty(order.getReceiver_name())
                    || TextUtils.isDigitsOnly(order.getReceiver_name())) { //可能是数字命名，不当做名字显示
                receiverPoiTv.setVisibility(GONE);
            } else {
                receiverPoiTv.setVisibility(VISIBLE);
                receiverPoiTv.setText(order.getReceiver_name());
            }
            receiverAddrTv.setText(order.getReceiver_address());
            caluDistance(this.order);

            // Must run before any map callback, since it sets the locationShowStatus that
            // drawMarker switches on and registers this view as the location source.
            initMap(this.order);

            initCallPhone();

            // A null promotion list returns early, leaving any rows from an earlier order in the
            // container.
            bindPromoteView(vgExtention, order.getPromotion());
        }
    }

    /**
     * Shows both distances from the order's stored values at once, and when the stored value is
     * zero or negative asks Order for an asynchronous walking distance whose callback overwrites
     * the text later.
     */
    private void caluDistance(final Order order) {
        // formatDistanceWithMax takes a float, so the boxed number from supplierDistanceBetweenYou
        // is converted first.
        distanceBtYouTv.setText(Strings.formatDistanceWithMax(order.supplierDistanceBetweenYou().floatValue()));
        if (order.supplierDistanceBetweenYou() <= 0) {
            order.supplierDistanceBetweenYou(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int traveMeters) {
                    distanceBtYouTv.setText(Order.formatDistance(traveMeters));
                }

                @Override
                public void onSearchFailed() {
                    // On a failed search the stored value is shown unformatted with a metre
                    // suffix.
                    distanceBtYouTv.setText(order.supplierDistanceBetweenYou() + "米");
                }
            });
        }
        distanceBtSupplierTv.setText(Order.formatDistance(order.distanceBetween()));
        // The failure callback below is empty, so after a failed search the formatted value set
        // just above stays on screen.
        if (order.getReceiver_distance() <= 0) {
            order.distanceBetween(new AddressUtil.WalkDistanceListener() {
                @Override
                public void onWalkDistanceSearched(int traveMeters) {
                    distanceBtSupplierTv.setText(Order.formatDistance(traveMeters));
                }

                @Override
                public void onSearchFailed() {
                }
            });
        }
    }

    // 显示商家和收货人的位置
    private int locationShowStatus;

    /**
     * Map modes held in locationShowStatus: supplier only, receiver only, both with chained
     * routes, and supplier with the return icon.
     */
    public interface ShowLocationStatus {
        int ME_FETCH = 1;
        int ME_SEND = 2;
        int ME_FETCH_SEND = 3;
        int ME_RETURN = 4;
    }

    /**
     * Order last passed to setData; drawPath compares route targets against its supplier
     * coordinates to decide which cached route a result replaces.
     */
    Order order;

    /**
     * Maps the numeric order status to a mode: 2 and 100 show the supplier, 3 the receiver, 1, 4,
     * 5 and 8 both, and 9 the supplier as a return. Other statuses keep the previous mode, 0 on
     * first use, for which drawMarker draws nothing.
     */
    private void initMap(Order order) {
        int orderStatus = order.getOrder_status();
        switch (orderStatus) {
            case 2:
            case 100:
                locationShowStatus = ShowLocationStatus.ME_FETCH;
                break;
            case 3:
                viewReturnTv.setVisibility(order.isJdDJOrder() && order.getOrder_status() == 9 ? VISIBLE : GONE);
                locationShowStatus = ShowLocationStatus.ME_SEND;
                break;
            case 4:
            case 5:
            case 1:
            case 8:
                viewLocationTv.setVisibility(GONE);
                locationShowStatus = ShowLocationStatus.ME_FETCH_SEND;
                break;
            case 9:
                viewReturnTv.setVisibility(order.isJdDJOrder() ? VISIBLE : GONE);
                locationShowStatus = ShowLocationStatus.ME_RETURN;

                break;
            default:
                break;
        }

        // Zoom buttons and zoom gestures are off so the framing set by moveCamera stays, and any
        // map tap opens the full map through goToMap; enabling my-location makes the map call
        // activate on this source.
        setMyLocationStyle();
        amap.setOnMyLocationChangeListener(this);
        amap.setLocationSource(this);
        amap.getUiSettings().setZoomControlsEnabled(false);
        amap.getUiSettings().setCompassEnabled(true);
        amap.getUiSettings().setZoomGesturesEnabled(false);
        amap.setMyLocationEnabled(true);
        amap.setOnMapClickListener(mapClickListener);

        // The sensor manager and the orientation sensor are obtained here, and also on
        // registration if initMap has not run yet.
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }


    /**
     * Opens the full map screen for the stored order; map taps reach it through mapClickListener.
     */
    @OnClick
    public void goToMap() {
        Intent intent = OrderDetailAddressMap.getLaunchIntent(getContext(), order);
        getContext().startActivity(intent);
    }

    /**
     * Sets the phone-position icon and its accuracy circle: a blue outline of width 1 and, as
     * fill, the same blue with the leading alpha byte 20. Re-applied after each amap.clear() in
     * the click handlers.
     */
    private void setMyLocationStyle() {
        MyLocationStyle locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        locationStyle.strokeColor(Color.parseColor("#0078ef"));
        locationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        locationStyle.strokeWidth(1);
        amap.setMyLocationStyle(locationStyle);
    }

    /**
     * Call buttons by status: 1 and 8 hide both; 2, 3, 4, 5 and 100 hide both only for an invalid
     * phone and otherwise leave them as they are; 9 and 10 show both; other statuses leave them
     * unchanged.
     */
    private void initCallPhone() {
        int orderStatus = order.getOrder_status();
        switch (orderStatus) {
            case 1:
            case 8: {
                receiverPhoneBtn.setVisibility(GONE);
                supplierPhoneBtn.setVisibility(GONE);
            }
            break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 100: {
                if (order.isInvalidPhone()) {
                    receiverPhoneBtn.setVisibility(GONE);
                    supplierPhoneBtn.setVisibility(GONE);
                }
            }
            break;
            case 9:
            case 10: {
                supplierPhoneBtn.setVisibility(VISIBLE);
                receiverPhoneBtn.setVisibility(VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Replaces the receiver marker at the order's receiver coordinates; drawMarker reads
     * receiverMarker right after, so this must run first.
     */
    private void markReceiver() {
        if (receiverMarker != null) {
            receiverMarker.remove();
            receiverMarker.destroy();
        }
        receiverMarker = amap.addMarker(new MarkerOptions()
                .position(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send)));
    }

    /**
     * isReturnSupplier selects the return icon instead of the pickup icon; drawMarker passes true
     * only in ME_RETURN mode.
     */
    private void markSupplier(boolean isReturnSupplier) {
        if (supplierMarker != null) {
            supplierMarker.remove();
            supplierMarker.destroy();
        }
        supplierMarker = amap.addMarker(new MarkerOptions()
                .position(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                .icon(BitmapDescriptorFactory.fromResource(isReturnSupplier ? R.drawable.icon_return : R.drawable.icon_fetch)));
    }

    /**
     * Places the call first, then logs it with caller code 2; callReceiver logs code 1.
     */
    @OnClick
    public void callSupplier() {
        makeCall(order.getSupplier_phone(), true);
        sendCallLog(2);
    }

    /**
     * Logs only while a transporter is logged in, sending asynchronously a JSON object with keys
     * order_id, caller and transporter_id.
     */
    public void sendCallLog(int caller) { // 1 收货人, 2 商家
        if (Transporter.isLogin()) {
            AppLogClient.sendAsyn("10129", JSON.toJSONString(ChainMap.create("order_id", Long.valueOf(order.getId())).put("caller", Integer.valueOf(caller)).put("transporter_id",
                    Integer.valueOf(Transporter.get().getId())).map()));
        }
    }

    @OnClick
    public void callReceiver() {
        makeCall(order.getReceiver_phone(), false);
        sendCallLog(1);
    }

    /**
     * With the VoIP config flag on, the call goes through MakeCallUtil with the transporter's own
     * phone and the isSupplier flag; otherwise PhoneUtil.callSysPhoneUI gets just the number.
     */
    private void makeCall(String phone, boolean isSupplier) {
        if (DadaConfigUtil.isOpenVoip()) {
            MakeCallUtil.startMakeCall(getContext(), order, Transporter.get().getPhone(), phone, isSupplier);
        } else {
            PhoneUtil.callSysPhoneUI(getContext(), phone);
        }
    }

    // 查看退货
    @OnClick
    public void watchReturning() {
        amap.clear();
        setMyLocationStyle();
        locationShowStatus = ShowLocationStatus.ME_RETURN;

        if (toSupplierPath != null) {
            toSupplierPath.addToMap();
        }

        // The start point is whatever PhoneInfo holds, not a position read from the map.
        Location t = new Location("phone_provider");
        t.setLatitude(PhoneInfo.lat);
        t.setLongitude(PhoneInfo.lng);
        onMyLocationChange(t);
        // The listener is null after deactivate(), so the update is then skipped.
        if (mListener != null) {
            mListener.onLocationChanged(t);
        }
        LatLng loc = new LatLng(t.getLatitude(), t.getLongitude());
        drawMarker(loc);
    }

    // 查看商家和收货人的位置
    @OnClick
    public void viewLocations() {
        amap.clear();
        setMyLocationStyle();

        int orderStatus = order.getOrder_status();
        switch (orderStatus) {
            case 2:
            case 100:
                if (locationShowStatus == ShowLocationStatus.ME_FETCH) {
                    // The label names the mode that the next tap switches to.
                    viewLocationTv.setText("查看取货");
                    locationShowStatus = ShowLocationStatus.ME_FETCH_SEND;

                    if (toSupplierPath != null) {
                        toSupplierPath.addToMap();
                    }
                    if (toReceiverPath != null) {
                        toReceiverPath.addToMap();
                    }
                } else {
                    viewLocationTv.setText("查看全部");
                    locationShowStatus = ShowLocationStatus.ME_FETCH;

                    if (toSupplierPath != null) {
                        toSupplierPath.addToMap();
                    }
                }
                break;
            case 3:
                if (locationShowStatus == ShowLocationStatus.ME_SEND) {
                    viewLocationTv.setText("查看送货");
                    locationShowStatus = ShowLocationStatus.ME_FETCH_SEND;

                    if (toSupplierPath != null) {
                        toSupplierPath.addToMap();
                    }
                    if (toReceiverPath != null) {
                        toReceiverPath.addToMap();
                    }
                } else {
                    viewLocationTv.setText("查看全部");
                    locationShowStatus = ShowLocationStatus.ME_SEND;
                    if (toReceiverPath != null) {
                        toReceiverPath.addToMap();
                    }
                }
            default:
                break;
        }

        Location t = new Location("phone_provider");
        t.setLatitude(PhoneInfo.lat);
        t.setLongitude(PhoneInfo.lng);
        onMyLocationChange(t);
        if (mListener != null) {
            mListener.onLocationChanged(t);
        }
        LatLng loc = new LatLng(t.getLatitude(), t.getLongitude());
        drawMarker(loc);
    }

    /**
     * Logs the tap when logged in, then shows the shop photo in a titleless dialog 400 dp tall, or
     * a toast when the order has no photo URL. Loading is posted 200 ms later so the PhotoView can
     * be laid out first; an unmeasured view reports 0 for width and height.
     */
    @OnClick
    void showShopPicDialog() {
        if (Transporter.isLogin()) {
            AppLogClient.sendAsyn("10128", JSON.toJSONString(ChainMap.create("userId", Integer.valueOf(Transporter.get().getId())).put("orderId", Long.valueOf(order.getId())).map
                    ()));
        }
        if (TextUtils.isEmpty(order.getSupplier_pic_url())) {
            Toasts.longToast("暂无商家店面照片");
            return;
        }
        View view = inflate(getContext(), R.layout.dialog_shop_pic, null);
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.dismiss();
                }
            }
        });
        final PhotoView photoView = (PhotoView) dialog.findViewById(R.id.iv_shop_pic);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the height is fixed; the width keeps the dialog's default.
        lp.height = DensityUtils.dip2px(getContext(), 400);
        dialogWindow.setAttributes(lp);
        Container.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PicassoUtil.load(getContext(), order.getSupplier_pic_url())
                        .resize(photoView.getWidth(), photoView.getHeight()).placeholder(R.drawable.icon_place_holder)
                        .into(photoView);
            }
        }, 200);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Set by activate and cleared by deactivate; every push outside activate checks it for null
     * first.
     */
    private LocationSource.OnLocationChangedListener mListener;

    @Override
    public void onMyLocationChange(Location location) {
        new LatLng(location.getLatitude(), location.getLongitude());
    }

    /**
     * For the current mode, adds the needed markers, fits the camera around loc and them, and
     * requests walking routes; ME_FETCH_SEND chains two routes, phone to supplier and supplier to
     * receiver. Each case marks before calling getPosition, which reads the fresh markers. Mode 0
     * does nothing.
     */
    private void drawMarker(LatLng loc) {
        switch (locationShowStatus) {
            case ShowLocationStatus.ME_FETCH: {
                markSupplier(false);
                moveCamera(loc, supplierMarker.getPosition());
                drawPath(loc, supplierMarker.getPosition());
            }
            break;
            case ShowLocationStatus.ME_SEND: {
                markReceiver();
                moveCamera(loc, receiverMarker.getPosition());
                drawPath(loc, receiverMarker.getPosition());
            }
            break;
            case ShowLocationStatus.ME_FETCH_SEND: {
                markSupplier(false);
                markReceiver();
                moveCamera(loc, supplierMarker.getPosition(), receiverMarker.getPosition());
                drawPath(loc, supplierMarker.getPosition());
                drawPath(supplierMarker.getPosition(), receiverMarker.getPosition());
            }
            break;
            case ShowLocationStatus.ME_RETURN: {
                markSupplier(true);
                moveCamera(loc, supplierMarker.getPosition());
                drawPath(loc, supplierMarker.getPosition());
            }
            break;
            default:
                break;
        }
    }

    /**
     * Makes the first push, the marker drawing and the creation of the location client happen once
     * per view; later activate calls only store the listener.
     */
    private boolean isFirstLoc = false;

    @Override
    public void activate(OnLocationChangedListener mListener) {
        this.mListener = mListener;
        if (!isFirstLoc) {
            isFirstLoc = true;
            Location t = new Location("phone_provider");
            t.setLatitude(PhoneInfo.lat);
            t.setLongitude(PhoneInfo.lng);
            try {
                t.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mListener.onLocationChanged(t);
            LatLng loc = new LatLng(t.getLatitude(), t.getLongitude());
            drawMarker(loc);

            if (locationClient == null) {
                // Each result, failure or timeout from this client lands in drawMyLocation through
                // the three callbacks below.
                locationClient = new LocationUpdator(6000, this);
                locationClient.startRepeatLocation(10 * 1000);
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            goToMap();
        }
    };


    AMap amap;
    NoMarkerWalkRouteOverlay toSupplierPath, toReceiverPath;
    private Bundle saveMapViewInstance = new Bundle();
    /**
     * 定位客户端
     */
    private LocationUpdator locationClient;


    /**
     * Success, failure and timeout are treated alike: each re-pushes whatever PhoneInfo currently
     * holds.
     */
    @Override
    public void onLocationChanged() {
        drawMyLocation();
    }

    @Override
    public void onLocationFailed() {
        drawMyLocation();
    }

    @Override
    public void onLocationTimeOut() {
        drawMyLocation();
    }


    /**
     * Builds a Location from PhoneInfo's provider, coordinates and accuracy and hands it to the
     * map listener if one is set; it moves only the location icon, not markers or routes. Listener
     * exceptions are caught and printed so they do not propagate into the location client's
     * callback.
     */
    private void drawMyLocation() {
        Location t = new Location(PhoneInfo.locationProvider);
        t.setLatitude(PhoneInfo.lat);
        t.setLongitude(PhoneInfo.lng);
        try {
            t.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            try {
                mListener.onLocationChanged(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fits the camera to the bounds of all given points with a padding of 30, then fine-tunes zoom
     * in justAMapZoom; null or empty input does nothing.
     */
    protected void moveCamera(LatLng... loc) {
        if (loc != null && loc.length > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng locobj : loc) {
                builder.include(locobj);
            }
            amap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
            justAMapZoom(loc);
        }
    }

    /**
     * Projects each point to screen pixels after the bounds move, comparing each with all earlier
     * ones to find the largest pairwise distance, then zooms in more the closer they are. If 250
     * converts to 750, the thresholds are 93, 125, 150, 187 and 562 by integer division: 80 px
     * gives +4, 140 px gives +2, 300 px gives 0, 600 px gives -1. A single point gives distance 0
     * and so +4.
     */
    private void justAMapZoom(LatLng... loc) {
        if (loc != null && loc.length > 0) {
            List<Point> points = new ArrayList<Point>();
            double maxdistance = 0;
            for (LatLng latLng : loc) {
                Point cacheP = amap.getProjection().toScreenLocation(latLng);
                for (Point point : points) {
                    double dis = Math.sqrt((point.x - cacheP.x) * (point.x - cacheP.x) + (point.y - cacheP.y) * (point.y - cacheP.y));
                    if (dis > maxdistance) {
                        maxdistance = dis;
                    }
                }
                points.add(cacheP);
            }
            int mapWidth = ScreenUtils.dip2px(getContext(), 250f);
            double zoom = 0;
            if (maxdistance < mapWidth / 8) {
                zoom = 4;
            } else if (maxdistance < mapWidth / 6) {
                zoom = 3;
            } else if (maxdistance < mapWidth / 5) {
                zoom = 2;
            } else if (maxdistance < mapWidth / 4) {
                zoom = 1;
            } else if (maxdistance > mapWidth * 3 / 4) {
                zoom = -1;
            }
            amap.moveCamera(CameraUpdateFactory.zoomBy((float) zoom));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mapView.onDestroy();
        unRegisterSensorListener();
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Searches walking routes asynchronously; on error code 0 with at least one path it keeps the
     * shortest, so paths of 900 m and 750 m keep the 750 m one. It draws it without node icons and
     * stores it as toSupplierPath when the target equals the supplier coordinates, else as
     * toReceiverPath, removing the overlay it replaces. Failures keep earlier overlays.
     */
    public void drawPath(final LatLng from, final LatLng to) {
        AddressUtil.asyncWalkDistanceSearch(from.latitude, from.longitude, to.latitude, to.longitude, new AddressUtil.OnWalkRouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(WalkRouteResult walkRouteResult, int errorCode) {
                if (errorCode == 0 && walkRouteResult != null && walkRouteResult
                        .getPaths() != null && walkRouteResult.getPaths()
                        .size() > 0) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);

                    for (WalkPath temp : walkRouteResult.getPaths()) {
                        if (temp.getDistance() < walkPath.getDistance()) {
                            walkPath = temp;
                        }
                    }
                    NoMarkerWalkRouteOverlay walkRouteOverlay = new NoMarkerWalkRouteOverlay(getContext(), amap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.setNodeIconVisibility(false);

                    if (walkRouteResult.getTargetPos().equals(new LatLonPoint(order.getSupplier_lat(),
                            order.getSupplier_lng()))) {
                        if (toSupplierPath != null) {
                            toSupplierPath.removeFromMap();
                        }
                        toSupplierPath = walkRouteOverlay;
                    } else {
                        if (toReceiverPath != null) {
                            toReceiverPath.removeFromMap();
                        }
                        toReceiverPath = walkRouteOverlay;
                    }
                }
            }

            @Override
            public void onRouteSearchFailed(int errCode) {

            }
        });

    }

    /**
     * Uses the UI delivery rate; onSensorChanged throttles further.
     */
    public void registerSensorListener() {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);

    }

    /**
     * Requires mSensorManager to be set, which registerSensorListener does on attach before this
     * runs on detach.
     */
    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    /**
     * Updated only when a rotation is applied, so the 500 ms gate counts from the last applied
     * rotation, not from ignored readings.
     */
    private long lastTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION: {
                // 获取手机翻转的角度
                float x = event.values[0];
                x %= 360.0F;
                if (x > 180.0F)
                    x -= 360.0F;
                else if (x < -180.0F)
                    x += 360.0F;
                if (Math.abs(mAngle - x) < 5.0f) {
                    break;
                }
                mAngle = x;
                amap.setMyLocationRotateAngle(-mAngle);
                amap.runOnDrawFrame();
                lastTime = System.currentTimeMillis();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 绑定推广的详情
     */
    public void bindPromoteView(ViewGroup container, List<PromoteTagInfo> tagInfos) {
        if (tagInfos == null || container == null) {
            return;
        }
        container.removeAllViews();
        for (int i = 0, len = tagInfos.size(); i < len; i++) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_extension_detail, container, false);
            final PromoteTagInfo info = tagInfos.get(i);
            ImageView ivAddit = (ImageView) itemView.findViewById(R.id.iv_logo);
            Picasso.with(getContext()).load(info.getLogo()).into(ivAddit);
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTitle.setText(info.getDesc());
            TextView tvEnrning = (TextView) itemView.findViewById(R.id.tv_enrning);
            tvEnrning.setText(Strings.price2(Double.parseDouble(info.getEarning())) + "元");
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(ActivityWebView.createIntent(getContext(), info.getUrl()));
                }
            });
            // 标题超过16个字时缩小字号
            if (tvTitle.getText().length() > 16) {
                // One-argument setTextSize uses scaled pixels, so these sizes follow the user's
                // font scale.
                tvTitle.setTextSize(14);
            } else {
                tvTitle.setTextSize(16);
            }
            itemView.setVisibility(VISIBLE);
            container.addView(itemView);
        }
    }

}
