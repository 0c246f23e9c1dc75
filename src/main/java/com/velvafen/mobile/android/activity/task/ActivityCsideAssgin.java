/*
 * Presents one system-assigned delivery order as a timed offer, showing a countdown, order tags,
 * earnings, addresses and distances, plus a map with pickup and drop-off markers joined by walking
 * routes. onCreate reads the task from the intent, and initTask then starts the alert, the timer,
 * the map and the text fields in turn. Once the map loads, onMapLoaded draws the
 * pickup-to-drop-off route, pushes the position held in PhoneInfo to the map and frames the
 * camera. Accepting and viewing detail go through OrderOperation, while refusing or running out of
 * time logs a refusal and closes the screen. The static isStart flag is true from onCreate until
 * finish or onDestroy.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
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
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.QTimer;
import com.velvafen.mobile.android.view.CircleProgressDrawble;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.DensityUtils;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own map-load listener, my-location listener and location source, so AMap
 * hands it the location callback through activate.
 */
public class ActivityCsideAssgin extends BaseToolbarActivity implements AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener, LocationSource {
    /**
     * Set in onCreate and cleared in both finish and onDestroy; being public and static, it can be
     * read without a reference to the activity.
     */
    public static boolean isStart = false;
    IAssignUtils assignUtils;
    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.btn_accept)
    View accept;
    @BindView(R.id.tv_remin)
    TextView tvRemin;
    LatLngAddr sendAddr;
    LatLngAddr receiveAddr;
    AMap aMap;
    protected Marker sendMarker;
    protected Marker receiveMarker;
    private boolean mapLoaded = false;
    /**
     * Seconds left on the offer, copied from the task in initTime.
     */
    private int remainTime = 0;
    private LocationUpdator mAMapLocationManager;
    /**
     * Callback received in activate; drawMyLocation pushes positions to it and skips it while it
     * is still null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private TaskSystemAssign taskSytemAssin;
    private Order order;
    /**
     * Walk-route overlays keyed by the end-point object passed to drawPath, so a new route to the
     * same end point replaces the old one instead of stacking on the map.
     */
    private final Map<Object, NoMarkerWalkRouteOverlay> walkOverlays = new HashMap<>();

    /**
     * The task travels under the "task" extra that onCreate reads back; FLAG_ACTIVITY_NEW_TASK
     * lets this intent be started from a non-Activity context.
     */
    public static Intent getLaunchIntent(Context context, TaskSystemAssign taskSytemAssin) {
        return new Intent(context, ActivityCsideAssgin.class)
                .putExtra("task", taskSytemAssin)
                .setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    QTimer timer;
    CircleProgressDrawble drawble;

    @Override
    protected int contentView() {
        return R.layout.dialog_c_side_assign;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStart = true;
        // Injection must come before register, since eventBus and assignUtils are only filled in
        // by this call.
        getActivityComponent().inject(this);
        eventBus.register(this);
        setTitle("推荐订单");
        hideBackIcon();
        // The accept button's background is a circular progress drawable 80 dp across.
        drawble = new CircleProgressDrawble(getActivity(), DensityUtils.dip2px(getActivity(), 80));
        drawble.setProgress(100, 106);
        accept.setBackgroundDrawable(drawble);
        // A missing extra gives null here, which initTask handles by finishing at once.
        taskSytemAssin = (TaskSystemAssign) getIntentExtras().getSerializable("task");
        initTask(savedInstanceState);
        // The custom title action refuses the offer, the same path the countdown takes when it
        // expires.
        setCustomTextTitle("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseAndFinish();
            }
        });
    }

    /**
     * Without a task the activity closes; otherwise only the first order of the task is used for
     * display, logging, accepting and detail.
     */
    private void initTask(Bundle savedInstanceState) {
        if (taskSytemAssin == null) {
            finish();
        } else {
            order = taskSytemAssin.orders().get(0);
            order.setTaskSource(5);
            // Starts the sound-and-vibration alert through the injected helper.
            assignUtils.startVoiceAmdVibrator();
            // The offer-shown log event is sent only for a logged-in user, carrying order id, user
            // id and city code.
            if (Transporter.isLogin())
                AppLogClient.sendAsyn("10094", JsonSerializer.toJson(ChainMap.create("orderId", order.getId()).put("dadaId", Transporter.get().getId()).put("cityCode", PhoneInfo.cityCode).map()));
            Order order = taskSytemAssin.orders().get(0);
            initTime();
            aMap = mapView.getMap();
            // The MapView lifecycle call comes before initMapLocation sets listeners and adds
            // markers.
            mapView.onCreate(savedInstanceState);
            initMapLocation(order);
            bindData(order);
        }
    }

    /**
     * Remaining seconds become milliseconds for the countdown, so 30 s gives 30000 ms. The action
     * runs every 1000 ms and shows the countdown divided by 1000 with an "s" suffix. Once the
     * countdown is zero or below, the offer is refused.
     */
    private void initTime() {
        remainTime = taskSytemAssin.getRemindTime();
        DevUtil.d("qw", "remaindTime " + remainTime);

        timer = new QTimer();
        timer.withCountDownTime(remainTime * 1000)
                .withDelay(1000)
                .start(new QTimer.DelayAction() {
                    @Override
                    public void doAction(QTimer timer) {
                        tvRemin.setText(timer.getCountDownTime() / 1000 + "s");
                        if (timer.getCountDownTime() <= 0) {
                            refuseAndFinish();
                        }
                    }
                });
    }

    /**
     * Earnings arrive as a string on the task and are parsed into the order before OrderOperation
     * accepts it with the task id and overtime allowance; the screen closes later through
     * onHandleOrderOperationEvent, not here.
     */
    @OnClick(R.id.btn_accept)
    void accpt() {
        order.setEarnings(Double.parseDouble(taskSytemAssin.getEarnings()));
        OrderOperation.getInstance().accept(getActivity(), order, taskSytemAssin.getTask_Id(), null, taskSytemAssin.getTask_order_over_time_allowance());
    }

    /**
     * Opens the order detail with the task id and the task source set on the order in initTask.
     */
    @OnClick(R.id.tv_detail)
    void detail() {
        OrderOperation.getInstance()
                .detail(getActivity(), order, taskSytemAssin.getTask_Id(), "", order.getTaskSource());
    }

    /**
     * Tag views are rebuilt from scratch, and each tag's color string is parsed into its view's
     * background color.
     */
    private void bindData(final Order mOrder) {
        FlowLayout rootLayout = (FlowLayout) findViewById(R.id.flowLayout);
        rootLayout.removeAllViews();
        if (mOrder.getTags() != null)
            for (Tag tag : mOrder.getTags()) {
                TextView tvTag = (TextView) View.inflate(getActivity(), R.layout.view_tag, null);
                tvTag.setText(tag.getName());
                tvTag.setBackgroundColor(Color.parseColor(tag.getColor()));
                rootLayout.addView(tvTag);
            }
        ((TextView) findViewById(R.id.tv_enrn)).setText("￥" + Strings.price2(mOrder.getEarnings()));

        ((TextView) findViewById(R.id.tv_supplier_addr)).setText(mOrder.getSupplier_name() + " " + mOrder.getSupplier_address());
        ((TextView) findViewById(R.id.tv_receiver_addr)).setText(mOrder.getReceiver_address());


        final TextView view = ((TextView) findViewById(R.id.tv_distance_pick));
        // A distance of zero or less is treated as not yet known, so it is computed asynchronously
        // and written by the callback; on failure the field is cleared.
        if (mOrder.supplierDistanceBetweenYou()<=0) {
            mOrder.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    view.setText(Strings.formatDistance(distance));
                }

                @Override
                public void onFailure() {
                    view.setText("");
                }
            });
        } else {
            ((TextView) findViewById(R.id.tv_distance_pick)).setText(Strings.formatDistance(mOrder.supplierDistanceBetweenYou()));
        }

        final TextView view1 = ((TextView) findViewById(R.id.tv_distance_send));
        // Same scheme for the drop-off distance, with the receiver distance as the known value.
        if (mOrder.getReceiver_distance()<=0){
            mOrder.distanceBetween(new GeocodeUtils.DistanceCallback() {
                @Override
                public void onSuccess(int distance) {
                    view1.setText(Strings.formatDistance(distance));
                }

                @Override
                public void onFailure() {
                    view1.setText("");
                }
            });
        } else {
            ((TextView) findViewById(R.id.tv_distance_send)).setText(Strings.formatDistance(mOrder.getReceiver_distance()));
        }

    }

    /**
     * Registers this activity as map-load listener and location source before the my-location
     * layer is enabled. The pickup and drop-off addresses stored here feed the markers, the routes
     * and the camera framing.
     */
    private void initMapLocation(Order mOrder) {
        aMap.setOnMapLoadedListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        sendAddr = new LatLngAddr(mOrder.getSupplier_lat(), mOrder.getSupplier_lng(), mOrder.getSupplier_address());
        receiveAddr = new LatLngAddr(mOrder.getReceiver_lat(), mOrder.getReceiver_lng(), mOrder.getReceiver_address());
        addMarkers2Map();


        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * A marker is added only when both coordinates exceed 1, so an unset (0, 0) point gets no
     * marker and its field stays null; onMapLoaded and moveCamera check those fields.
     */
    protected void addMarkers2Map() {
        if (sendAddr != null && sendAddr.getLat() > 1 && sendAddr.getLng() > 1) {
            sendMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(sendAddr.lat, sendAddr.lng)).title(sendAddr.addr)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_fetch))
                    .draggable(true));
        }
        if (receiveAddr != null && receiveAddr.getLat() > 1 && receiveAddr.getLng() > 1) {
            receiveMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(receiveAddr.lat, receiveAddr.lng)).title(receiveAddr.addr)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send))
                    .draggable(true));
        }

    }

    /**
     * Routes are drawn only when both markers exist, while the camera is framed around the phone's
     * stored position in every case.
     */
    @Override
    public void onMapLoaded() {
        mapLoaded = true;
        if (sendMarker != null && receiveMarker != null) {
            drawPath(sendAddr, receiveAddr);
            drawMyLocation();
        }
        moveCamera(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    /**
     * The updater is created only on the first call and asks for a single fix; every outcome of
     * that fix ends in drawMyLocation.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = new LocationUpdator(2000, locationListener);
            mAMapLocationManager.startOnceLocation();
        }
    }

    @Override
    public void deactivate() {
    }

    /**
     * Success, failure and timeout all redraw from whatever position PhoneInfo holds, so a failed
     * fix still shows a position.
     */
    private LocationUpdator.LocationListener locationListener = new LocationUpdator.LocationListener() {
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
    };

    /**
     * Builds a Location from the static PhoneInfo fields rather than from the updater's result,
     * and passes it to the map's callback. If parsing the accuracy throws, the location is left
     * without an accuracy. After the map has loaded, a walking route from this position to the
     * pickup is drawn, keyed by sendAddr.
     */
    final void drawMyLocation() {
        Location location = new Location(PhoneInfo.locationProvider);
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        try {
            location.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null)
            mListener.onLocationChanged(location);
        if (mapLoaded) {
            drawPath(new LatLngAddr(location.getLatitude(), location.getLongitude(), ""), sendAddr);
        }
    }


    /**
     * With both addresses known, the camera fits the current position and each marked point with
     * 20 px padding; otherwise it centers on the phone at zoom 13. justAMapZoom then adjusts the
     * zoom from how far apart the three points sit on screen.
     */
    protected void moveCamera(LatLng myloc) {
        if (sendAddr != null && receiveAddr != null) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(myloc);
            if (sendMarker != null) {
                builder.include(new LatLng(sendAddr.lat, sendAddr.lng));
            }
            if (receiveMarker != null) {
                builder.include(new LatLng(receiveAddr.lat, receiveAddr.lng));
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
        justAMapZoom(myloc, new LatLng(receiveAddr.lat, receiveAddr.lng), new LatLng(sendAddr.lat, sendAddr.lng));
    }

    // Adjusts the zoom by the largest on-screen distance between the given points
    private void justAMapZoom(LatLng... latLngs) {
        // Each point is projected to screen pixels and compared with every earlier one, so max
        // ends as the largest pairwise pixel distance, taken over three pairs for three points.
        if (latLngs != null && latLngs.length > 0) {
            List<Point> pwe = new ArrayList<>();
            double distance, max = 0;
            for (LatLng ll : latLngs) {
                Point huahualine = aMap.getProjection().toScreenLocation(ll);
                for (Point sc : pwe) {
                    distance = Math.sqrt((sc.x - huahualine.x) * (sc.x - huahualine.x) + (sc.y - huahualine.y) * (sc.y - huahualine.y));
                    if (distance > max) max = distance;
                }
                pwe.add(huahualine);
            }

            // Thresholds are integer fractions of 250 dp in pixels. At 2 px per dp the height is
            // 500, so a max below 62 zooms in by 4, below 83 by 3, below 100 by 2 and below 125 by
            // 1. A max above 375 zooms out by 1, and anything from 125 to 375 leaves the zoom
            // unchanged.
            int height = ScreenUtils.dip2px(Container.getContext(), 250);
            double amapZoom = 0;
            if (max < height / 8) amapZoom = 4;
            else if (max < height / 6) amapZoom = 3;
            else if (max < height / 5) amapZoom = 2;
            else if (max < height / 4) amapZoom = 1;
            else if (max > height * 3 / 4) amapZoom = -1;
            aMap.moveCamera(CameraUpdateFactory.zoomBy((float) amapZoom));
        }
    }

    /**
     * Starts an asynchronous walking-route search. The callback draws only the first path of a
     * result with code 0, and failures draw nothing.
     */
    public void drawPath(com.velvafen.mobile.library.pojo.LatLngAddr locationMarker, com.velvafen.mobile.library.pojo.LatLngAddr endPoint) {
        // Capturing the end point as the key lets routes to the pickup and to the drop-off be kept
        // and replaced independently.
        final Object routeKey = endPoint;
        AddressUtil.asyncWalkDistanceSearch(locationMarker.getLat(), locationMarker.getLng(), endPoint.getLat(), endPoint.getLng(), new AddressUtil.OnWalkRouteSearchListener() {
            @Override
            public void onRouteSearchSuccess(WalkRouteResult result, int rCode) {
                if (rCode == 0) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {

                            final WalkPath walkPath = result.getPaths().get(0);
                            NoMarkerWalkRouteOverlay walkOverlay = new NoMarkerWalkRouteOverlay(getActivity(),
                                    aMap, walkPath, result.getStartPos(),
                                    result.getTargetPos());
                            // The overlay from the previous search to the same end point is
                            // removed, so each route is shown only once.
                            NoMarkerWalkRouteOverlay previous = walkOverlays.put(routeKey, walkOverlay);
                            if (previous != null) previous.removeFromMap();
                            walkOverlay.addToMap();
                            // Node icons along the route are hidden after it is added to the map.
                            walkOverlay.setNodeIconVisibility(false);
                        }
                    }
                }
            }

            @Override
            public void onRouteSearchFailed(int failedCode) {

            }
        });
    }

    /**
     * Walking-route overlay that leaves out its start and end markers, since addMarkers2Map places
     * its own, and draws the line in a fixed color.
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

    /**
     * A successful order operation, or one with status "303", closes the offer unless the activity
     * is already finishing.
     */
    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        if ((event.isSuccess() || event.status.equals("303")) && !isFinishing()) {
            finish();
        }
    }

    /**
     * Releases the map view, stops the location updater and stops the countdown, so its action no
     * longer fires after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStart = false;
        if (mapView != null)
            mapView.onDestroy();
        if (mAMapLocationManager != null) {
            mAMapLocationManager.stopLocation();
        }
        if (timer != null) timer.stop();
    }

    /**
     * isStart is cleared as soon as finishing starts, not only in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        isStart = false;
    }

    @Override
    protected boolean onInterceptBack() {
        return true;
    }

    /**
     * Logs the refusal event for a logged-in user with order id, user id and city code, then
     * closes; both the title action and the expired countdown call this.
     */
    final void refuseAndFinish() {
        if (Transporter.isLogin())
            AppLogClient.sendAsyn("10095", JsonSerializer.toJson(ChainMap.create("orderId", order.getId()).put("dadaId", Transporter.get().getId()).put("cityCode", PhoneInfo.cityCode).map()));
        finish();
    }
}
