/*
 * Shows the tasks the system has assigned, one at a time, over a map, and lets the user accept the
 * current one, skip to the next, or dismiss the screen. onCreate wires the map and its callbacks,
 * then setSenceOrderDialog binds the first task from the intent extra. bindData fills the card,
 * markers and distances for any task. Map-load and location callbacks both lead to drawPath, which
 * searches walking routes asynchronously and draws them as overlays, while moveCamera and
 * justAMapZoom fit the view. A successful order operation arriving on the event bus closes the
 * screen.
 */
package com.velvafen.mobile.android.activity.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.LatLngAddr;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.velvafen.mobile.library.utils.ViewUtils;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.ScreenUtils;
import com.pelbeza.commons.tools.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.Subscribe;

public class ActivityScenceOrder extends BaseToolbarActivity implements
        AMap.OnMapLoadedListener, AMap.OnMyLocationChangeListener,
        LocationSource {

    /**
     * Bound from R.id.map by the view injector; onCreate calls getMap on it, so it must be bound
     * before then.
     */
    @InjectView(R.id.map)
    MapView mapView;
    /**
     * Pickup and delivery markers, each set only when addMarkers2Map finds coordinates above 1 for
     * that point; moveCamera and onMapLoaded test them to know which points are on the map.
     */
    protected Marker sendMarker;
    protected Marker receiveMarker;
    AMap aMap;
    /**
     * Listener the map hands over in activate; drawMyLocation pushes positions to it so the map
     * draws the user's location dot.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created on the first activate call only and stopped in onDestroy.
     */
    private LocationUpdator mAMapLocationManager;
    /**
     * Set in onMapLoaded; until then drawMyLocation updates only the location dot and draws no
     * route.
     */
    private boolean mapLoaded = false;
    private boolean firstOnLocationChanged = true;
    /**
     * Remaining assigned tasks; index 0 is the one shown, and the next-button removes it before
     * binding the new head.
     */
    List<TaskSystemAssign> assingOrders;
    /**
     * Pickup and delivery coordinates of the shown order, rebuilt on every bindData.
     */
    LatLngAddr sendAddr;
    LatLngAddr receiveAddr;
    /**
     * Route overlays keyed by the end point passed to drawPath, so a new route under an equal key
     * replaces the old one.
     */
    private final Map<Object, NoMarkerWalkRouteOverlay> walkOverlays = new HashMap<>();

    /**
     * Builds the intent this screen expects; setSenceOrderDialog reads the task back under the
     * same "task" key, so the two must agree.
     */
    public static Intent getLaunchIntent(Context context, TaskSystemAssign task) {
        return new Intent(context, ActivityScenceOrder.class)
                .putExtra("task", task);
    }

    @Override
    protected int contentView() {
        return R.layout.dialog_scence_assign;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // Registering here lets onHandleOrderOperationEvent close the screen after a successful
        // operation.
        eventBus.register(this);
        hideToolbar();
        aMap = mapView.getMap();
        // MapView needs this lifecycle call with the saved state before the map draws anything.
        mapView.onCreate(savedInstanceState);
        aMap.setOnMapLoadedListener(this);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setOnMyLocationChangeListener(this);
        // The transition takes the default animators for disappearing children and for the layout
        // change they cause, and applies them to the animated container.
        LayoutTransition mTransitioner = new LayoutTransition();
        Animator animIn = mTransitioner.getAnimator(LayoutTransition.DISAPPEARING);
        mTransitioner.setAnimator(LayoutTransition.DISAPPEARING, animIn);
        Animator animOut = mTransitioner.getAnimator(LayoutTransition.CHANGE_DISAPPEARING);
        mTransitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, animOut);
        ViewGroup animoContainer = (ViewGroup) findViewById(R.id.llay_animo_view);
        animoContainer.setLayoutTransition(mTransitioner);
        // Runs last because bindData clears and draws on aMap, which is set up above.
        setSenceOrderDialog();
    }

    private void setSenceOrderDialog() {
        // Fails if the extra is missing, and assingOrders.get(0) below assumes the task list is
        // not empty.
        TaskSystemAssign task = (TaskSystemAssign) getIntentExtras().get("task");
        assingOrders = task.getAssignList();
        bindData(assingOrders.get(0), false);
        final View v = findViewById(R.id.tv_next_one);
        // The next-button is shown only while more than one task is queued.
        if (assingOrders.size() > 1) {
            v.findViewById(R.id.tv_next_one).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // Disabled until the slide ends so a second tap cannot remove another task
                    // mid-animation.
                    v.setEnabled(false);
                    assingOrders.remove(0);
                    // The new task binds after 500 ms, halfway through the 1000 ms slide, when the
                    // card is at the screen edge and out of view.
                    Container.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindData(assingOrders.get(0), true);
                        }
                    }, 500);
                    final View orderLayout = findViewById(R.id.llay_order);
                    float currentTranslate = orderLayout.getTranslationX();
                    // Slides the card from its current offset to the screen width and back, so it
                    // leaves to the right and returns carrying the new content.
                    ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(orderLayout, "translationX", currentTranslate,
                            ViewUtils.getScreenWidth(getActivity()), currentTranslate)
                            .setDuration(1000);
                    slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    slideAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    v.setEnabled(true);
                                    // Example: with three tasks, the first tap leaves two and the
                                    // button stays; the second leaves one and hides it.
                                    if (assingOrders.size() == 1) {
                                        v.setVisibility(View.GONE);
                                    }
                                }
                            });
                    slideAnimator.start();
                    // Animates from 1.0 to 0.2 and back over the same second; the listener applies
                    // each value as the card's alpha.
                    ValueAnimator alphaValueAnimator = ObjectAnimator.ofFloat(orderLayout, "test",
                            1.0f, 0.2f, 1.0f).setDuration(1000);
                    alphaValueAnimator.start();
                    alphaValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        public void onAnimationUpdate(ValueAnimator arg0) {
                            float alpha = (Float) arg0.getAnimatedValue();
                            orderLayout.setAlpha(alpha);
                        }
                    });
                }
            });
        } else {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first order of one task: clears the map, rebuilds addresses and markers, styles
     * the location dot, refills tags, money, addresses and distances, and rebinds accept. newQueue
     * is true only from the next-button path, which then draws a route to the new pickup through
     * drawMyLocation; the first task gets its routes from onMapLoaded.
     */
    final void bindData(final TaskSystemAssign assignOrder, boolean newQueue) {
        final Order order = assignOrder.orders().get(0);
        // Removes the previous order's markers and routes before new ones are added.
        aMap.clear();
        sendAddr = new LatLngAddr(order.getSupplier_lat(), order.getSupplier_lng(), order.getSupplier_address());
        receiveAddr = new LatLngAddr(order.getReceiver_lat(), order.getReceiver_lng(), order.getReceiver_address());
        addMarkers2Map();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        FlowLayout ll_tag = (FlowLayout) findViewById(R.id.flowLayout);
        ll_tag.removeAllViews();
        // Tags may be null; each becomes an inflated label colored from the tag's color string,
        // and parseColor throws if that string is malformed.
        if (null != order.getTags()) {
            for (Tag tag : order.getTags()) {
                TextView tv_tag = (TextView) View.inflate(getActivity(), R.layout.view_tag, null);
                tv_tag.setText(tag.getName());
                tv_tag.setBackgroundColor(Color.parseColor(tag.getColor()));
                ll_tag.addView(tv_tag);
            }
        }
        ((TextView) findViewById(R.id.tv_enrn)).setText(
                "￥" + Strings.price2(order.getEarnings()));
        ((TextView) findViewById(R.id.tv_frozen_money)).setText(order.getOrder_frozen_capital() > 0 ? "需冻结 : " + order.getOrder_frozen_capital() + "元" : "");
        ((TextView) findViewById(R.id.tv_supplier_addr)).setText(order
                .getSupplier_address());
        ((TextView) findViewById(R.id.tv_receiver_addr)).setText(order
                .getReceiver_address());
        final TextView view = (TextView) findViewById(R.id.tv_distance_pick);
        // A distance of zero or less means it is not known yet, so it is computed asynchronously;
        // the callback fills the label, or clears it on failure.
        if (order.supplierDistanceBetweenYou() <= 0) {
            order.supplierDistanceBetweenYou(new GeocodeUtils.DistanceCallback() {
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
            view.setText(Strings
                    .formatDistance(order.supplierDistanceBetweenYou()));
        }
        final TextView view1 = (TextView) findViewById(R.id.tv_distance_send);
        // Same rule for the delivery distance, using the order's own distance lookup.
        if (order.getReceiver_distance() <= 0) {
            order.distanceBetween(new GeocodeUtils.DistanceCallback() {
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
            view1.setText(Strings
                    .formatDistance(order.getReceiver_distance()));
        }
        findViewById(R.id.tv_accept_asgin).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the task source and copies the task-level earnings onto the order
                        // before accepting; parseDouble throws if the earnings string is null or
                        // not a number.
                        order.setTaskSource(4);
                        order.setEarnings(Double.parseDouble(assignOrder.getEarnings()));
                        // onHandleOrderOperationEvent finishes this screen when a successful
                        // OrderOperationEvent arrives.
                        OrderOperation.getInstance().accept(getActivity(),
                                order, assignOrder.getTask_Id(), null,
                                assignOrder.getTask_order_over_time_allowance());
                    }
                });
        if (newQueue)
            drawMyLocation();
    }

    protected void addMarkers2Map() {
        // A point counts only when both lat and lng are above 1, so zero or unset values get no
        // marker; e.g. lat 0, lng 116 adds nothing.
        if (sendAddr != null && sendAddr.getLat() > 1 && sendAddr.getLng() > 1) {
            sendMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(sendAddr.lat, sendAddr.lng))
                    .title(sendAddr.addr)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_fetch))
                    .draggable(true));
        }
        if (receiveAddr != null && receiveAddr.getLat() > 1 && receiveAddr.getLng() > 1) {
            receiveMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(receiveAddr.lat, receiveAddr.lng))
                    .title(receiveAddr.addr)
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_send))
                    .draggable(true));
        }
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map as its location source; the updator is built once with a 2 * 1000
        // interval and asked for a single fix.
        mListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = new LocationUpdator(2 * 1000, locationListener);
            mAMapLocationManager.startOnceLocation();
        }
    }

    final void drawMyLocation() {

        // Builds the position from the values cached in PhoneInfo, not from a fresh fix.
        Location location = new Location(PhoneInfo.locationProvider);
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        // If the cached accuracy cannot be converted, the exception is printed and the location is
        // still used without an accuracy.
        try {
            location.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
        // Before the map loads only the dot moves; after it loads, a walking route from the user
        // to the pickup point is drawn too.
        if (mapLoaded) {
            drawPath(new LatLngAddr(location.getLatitude(), location.getLongitude(), ""), sendAddr);
        }
    }

    /**
     * Success, failure and timeout all redraw from the cached PhoneInfo position, so a failed fix
     * still shows the last known point.
     */
    private LocationUpdator.LocationListener locationListener = new LocationUpdator.LocationListener() {

        @Override
        public void onLocationFailed() {
            drawMyLocation();
        }

        @Override
        public void onLocationChanged() {
            drawMyLocation();
        }

        @Override
        public void onLocationTimeOut() {
            drawMyLocation();
        }
    };

    @Override
    public void deactivate() {
    }

    /**
     * Forwards destruction to MapView and stops location updates.
     */
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mAMapLocationManager.stopLocation();
    }

    protected void moveCamera(LatLng myLocation) {
        // Without both addresses the camera centres on the user at zoom 13; otherwise it fits the
        // user and each marked point with 20 px padding.
        if (sendAddr == null || receiveAddr == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13f));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder()
                    .include(myLocation);
            if (sendMarker != null)
                builder.include(new LatLng(sendAddr.lat, sendAddr.lng));
            if (receiveMarker != null)
                builder.include(new LatLng(receiveAddr.lat, receiveAddr.lng));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                    20));
        }
        // The zoom only takes the user's position and the points that have a marker on the map.
        List<LatLng> zoomPoints = new ArrayList<>();
        zoomPoints.add(myLocation);
        if (receiveMarker != null)
            zoomPoints.add(new LatLng(receiveAddr.lat, receiveAddr.lng));
        if (sendMarker != null)
            zoomPoints.add(new LatLng(sendAddr.lat, sendAddr.lng));
        // After either move, the zoom is refined from how far apart the same points are on screen.
        justAMapZoom(zoomPoints.toArray(new LatLng[zoomPoints.size()]));

    }

    /**
     * 放大缩小，保证人与送货位置可以同时在屏幕内
     */
    private void justAMapZoom(LatLng... latLngs) {
        // max ends as the largest on-screen distance between any two points, found by comparing
        // each new point with all earlier ones; a single point leaves it 0, giving the full step
        // of 4.
        if (latLngs != null && latLngs.length > 0) {
            List<Point> iPoints = new ArrayList<>();
            double max = 0;
            for (LatLng latLng : latLngs) {
                Point ePoint = aMap.getProjection().toScreenLocation(latLng);
                for (Point iPoint : iPoints) {
                    double dis = Math.sqrt((iPoint.x - ePoint.x) * (iPoint.x - ePoint.x) + (iPoint.y - ePoint.y) * (iPoint.y - ePoint.y));
                    if (dis > max)
                        max = dis;
                }
                iPoints.add(ePoint);
            }
            // Thresholds come from 250 dp; e.g. at 500 px, integer division gives 62, 83, 100, 125
            // and 375, so a 90 px spread zooms in by 2, 200 px keeps the zoom, and 400 px zooms
            // out by 1.
            int middleWidth = ScreenUtils.dip2px(Container.getContext(), 250);
            double zoomStep = 0;
            if (max < middleWidth / 8) {
                zoomStep = 4;
            } else if (max < middleWidth / 6) {
                zoomStep = 3;
            } else if (max < middleWidth / 5) {
                zoomStep = 2;
            } else if (max < middleWidth / 4) {
                zoomStep = 1;
            } else if (max > middleWidth * 3 / 4) {
                zoomStep = -1;
            }

            aMap.moveCamera(CameraUpdateFactory.zoomBy((float) zoomStep));
        }
    }

    @Override
    public void onMapLoaded() {
        // From now on drawMyLocation also draws routes.
        mapLoaded = true;
        // The pickup-to-delivery route is drawn only when both markers exist, that is, when both
        // points passed the coordinate check.
        if (sendMarker != null && receiveMarker != null) {
            drawPath(sendAddr, receiveAddr);
        }
        // Frames the camera around the cached user position and the markers.
        moveCamera(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
    }

    public void drawPath(com.velvafen.mobile.library.pojo.LatLngAddr mLatLngAddr, com.velvafen.mobile.library.pojo.LatLngAddr sLatLngAddr) {
        // The end-point object is the key into walkOverlays.
        final Object routeKey = sLatLngAddr;
        AddressUtil.asyncWalkDistanceSearch(mLatLngAddr.getLat(), mLatLngAddr.getLng(),
                sLatLngAddr.getLat(), sLatLngAddr.getLng(), new AddressUtil.OnWalkRouteSearchListener() {
                    @Override
                    public void onRouteSearchSuccess(WalkRouteResult result, int errorCode) {
                        // Only a successful search with at least one path draws anything, and only
                        // its first path; a failure leaves the map unchanged.
                        if (errorCode == 0 && result != null && result.getPaths() != null && result.getPaths().size() > 0) {

                            WalkPath walkPath = result.getPaths().get(0);

                            NoMarkerWalkRouteOverlay walkRouteOverlay = new NoMarkerWalkRouteOverlay(
                                    getActivity(), aMap, walkPath,
                                    result.getStartPos(),
                                    result.getTargetPos());
                            // The overlay from the previous search to the same end point is
                            // removed, so each route is shown only once.
                            NoMarkerWalkRouteOverlay previous = walkOverlays.put(routeKey, walkRouteOverlay);
                            if (previous != null) previous.removeFromMap();
                            walkRouteOverlay.addToMap();
                            // Hides the node icons along the path, leaving only the line.
                            walkRouteOverlay.setNodeIconVisibility(false);
                        }
                    }

                    @Override
                    public void onRouteSearchFailed(int errorCode) {
                    }
                });
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @OnClick(R.id.tv_ignore)
    void close() {
        // Logs the dismissal with an empty JSON object before closing.
        AppLogClient.sendAsyn("10093", JsonSerializer.toJson(new HashMap<String, Object>()));
        finish();
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Only a successful operation closes the screen, and it is not finished twice if already
        // finishing.
        if (event.isSuccess()) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Walking route overlay that adds no start or end markers and returns a fixed line color and a
     * width of 14; drawPath builds one for each successful search.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {

        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath walkPath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
            super(context, amap, walkPath, latLonPoint, latLonPoint1);
        }

        @Override
        public void addStartAndEndMarker() {
            //不添加两端的marker
        }

        @Override
        public int getWalkColor() {
            return Color.parseColor("#0098cd");
        }

        @Override
        public float getBuslineWidth() {
            return 14f;
        }
    }

    @Override
    protected boolean onInterceptBack() {
        return true;
    }

}
