/*
 * Shows available tasks as price bubbles on an AMap map and lets the user inspect, route and
 * accept them. Once the map reports it has loaded, the location layer is set up and
 * refreshNewOrder asks taskOpreration for tasks. The result is merged with assigned tasks from
 * assignUtils and drawn by drawOrdersLocation, which also fits the camera. Tapping a bubble opens
 * one reused OrderBottomSheetDialog, whose callbacks either accept the task through OrderOperation
 * or draw pickup and drop-off markers with walking legs. Local broadcasts, event-bus events and
 * the refresh button all lead back into the same refresh or redraw path, while the orientation
 * sensor turns the location marker.
 */
package com.velvafen.mobile.android.activity.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.Base3DMapActivity;
import com.velvafen.mobile.android.event.DeteleTaskEvent;
import com.velvafen.mobile.android.event.MapTaskAcceptEvent;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.event.ToTaskDetailEvent;
import com.velvafen.mobile.android.operation.FullScreenTaskOperation;
import com.velvafen.mobile.android.operation.ITaskOpreration;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.velvafen.mobile.android.pojo.MapTaskInfo;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.User;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.view.OrderBottomSheetDialog;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;
import com.velvafen.mobile.android.view.loadingIndicator.AVLoadingIndicatorView;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.velvafen.mobile.library.utils.ConfigUtil;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.velvafen.mobile.monitor.aspect.PageMonitor;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Function;
import com.pelbeza.commons.tools.Strings;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

public class ActivityOrderMap extends Base3DMapActivity implements SensorEventListener,
        AMap.OnMapLoadedListener, LocationSource {
    private static final int POSITON_REFRESH = 2;
    /**
     * Minimum gap in milliseconds between two applied heading changes in onSensorChanged.
     */
    private final int TIME_SENSOR = 1000;
    @InjectView(R.id.progress_bar)
    AVLoadingIndicatorView indicatorView;
    /**
     * Time of the last applied heading change; sensor events within TIME_SENSOR of it are dropped.
     */
    private long lastTime = 0;
    private SensorManager mSensorManager;
    /**
     * Last heading applied to the location marker, in degrees within [-180, 180].
     */
    private float mAngle;
    private Sensor mSensor;
    private LocationSource.OnLocationChangedListener mListener;
    private LocationUpdator locProxy;
    @InjectView(R.id.progress_Layout)
    View progressBar;
    /**
     * Set only in onMapLoaded; refreshNewOrder returns early until then, so no markers are added
     * before the map can show them.
     */
    private boolean hasMapLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any listener, receiver or subscription is set up, so
        // taskOpreration and assignUtils are present when the first callback arrives.
        com.velvafen.mobile.android.DadaApplication.getInstance().getActivityComponent().inject(this);
        eventBus.register(this);
        aMap.setOnMapLoadedListener(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        initTitle();
        initAssignTask();
        // Paired with reSetStartStatus(false) in onDestroy.
        FullScreenTaskOperation.getInstance().reSetStartStatus(true);
        sendLog();
    }

    private void sendLog() {
        SharedPreferences sp = Container.getPreference();
        long time = sp.getLong("enter_order_map_log", 0);
        // Sends the log event at most once per six hours (6 * 60 * 60 * 1000 = 21,600,000 ms); a
        // missing stored time reads as 0, so the first visit always sends.
        if (System.currentTimeMillis() - time > 6 * 60 * 60 * 1000) {
            AppLogClient.sendAsyn("10126", JsonSerializer.toJson(ChainMap.create("userId", User.get().getUserid()).map()));
            // commit() writes the timestamp synchronously, so the next check reads the new value.
            sp.edit().putLong("enter_order_map_log", System.currentTimeMillis()).commit();
        }
    }

    private void initTitle() {
        setTitle("接单地图");
        rootView = findViewById(android.R.id.content);
    }

    View rootView;

    @Override
    public void onMapLoaded() {
        // The flag must be set before refreshNewOrder, which returns early while it is false.
        hasMapLoad = true;
        addMyLocation2Map();
        refreshNewOrder();
    }

    @OnClick(R.id.btn_my_task)
    void goMyTask() {
        startActivity(new Intent(getActivity(), ActivityMyTask.class).putExtra("initialTabItem", 1));
    }

    private LocationUpdator.LocationListener locationListener = new LocationUpdator.LocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Updates that arrive after the activity has started finishing are ignored.
            if (isFinishing()) {
                return;
            }
            // The marker is drawn from the PhoneInfo fields rather than from the location passed
            // in; mListener is null while the map's location layer is deactivated.
            if (mListener != null && location != null) {
                drawMyLocation();
            }
        }
    };

    private void addMyLocation2Map() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(getResources().getColor(android.R.color.transparent));
        myLocationStyle.radiusFillColor(getResources().getColor(android.R.color.transparent));
        aMap.setMyLocationStyle(myLocationStyle);
        // Making this activity the location source lets the map call activate, which starts the
        // repeating LocationUpdator.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(markerClicklistener);
        aMap.setOnMapClickListener(mapClickListener);
    }

    @Override
    public void deactivate() {
        // Called by the map and again from onDestroy; nulling locProxy makes a second call a no-op
        // and lets a later activate start a fresh updater.
        mListener = null;
        if (locProxy != null) {
            locProxy.stopLocation();
            locProxy = null;
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // A later activate after deactivate finds locProxy null again, so a new LocationUpdator
        // and repeat schedule are started.
        mListener = listener;
        if (locProxy == null) {
            locProxy = new LocationUpdator();
            locProxy.setLocationListener(locationListener);
            // Repeats every 10,000 ms.
            locProxy.startRepeatLocation(1000 * 10);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates before the receiver registered in initAssignTask is removed.
        deactivate();
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(newTaskRecierver);
        FullScreenTaskOperation.getInstance().reSetStartStatus(false);
    }

    final void drawMyLocation() {
        // Builds a fix from the PhoneInfo fields; mListener is used without a check here, so
        // callers must ensure it is non-null.
        AMapLocation loc = new AMapLocation(PhoneInfo.locationProvider);
        try {
            // PhoneInfo.accuracy is parsed as a float; if parsing fails the stack trace is printed
            // and the fix is sent without an accuracy.
            loc.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        loc.setLatitude(PhoneInfo.lat);
        loc.setLongitude(PhoneInfo.lng);
        mListener.onLocationChanged(loc);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int value) {

    }

    public void registerSensorListener() {
        // Registered in onResume and removed in onPause, so heading updates stop while the
        // activity is not in the foreground.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenTaskOperation.getInstance().onResume();
        registerSensorListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterSensorListener();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // lastTime moves only when a heading is applied, so after an applied change every event
        // for the next 1000 ms is dropped.
        if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                float x = event.values[0];
                // Folds the azimuth into [-180, 180]: 270 becomes -90, and -200 becomes 160.
                x = x % 360.0f;
                if (x > 180.0f) {
                    x -= 360.0f;
                } else if (x < -180.0f) {
                    x += 360.0f;
                }
                // Changes under 5 degrees are skipped so small wobbles do not turn the marker;
                // going from 10 to 13 keeps 10.
                if (Math.abs(mAngle - x) < 5.0f) {
                    break;
                }
                mAngle = x;
                // The angle is negated before it is passed to setMyLocationRotateAngle.
                aMap.setMyLocationRotateAngle(-mAngle);
                lastTime = System.currentTimeMillis();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_map;
    }

    private void showProgress() {
        try {
            if (progressBar != null) {
                indicatorView.show();
                // isRefresh blocks refreshNewOrder until dismissProgress clears it; if progressBar
                // was not injected the flag is never set.
                isRefresh = true;
                progressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void dismissProgress() {
        try {
            if (progressBar != null) {
                isRefresh = false;
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean isRefresh = false;
    private long lastRefresFinishTime = 0;
    private ITaskOpreration.onGetTaskListener getTaskListener = new ITaskOpreration
            .onGetTaskListener() {
        @Override
        public void onSuccess(List<OrderTaskInfo> taskList, int scope) {
            if (isFinishing()) {
                return;
            }
            dismissProgress();
            // The server result replaces the previous one; assigned tasks are added back by
            // mergeTaskList before drawing.
            refreshTaskList = taskList;
            // Closes any open task sheet, since its task may not be in the new list.
            if (orderBottomDialog != null) {
                orderBottomDialog.dismiss();
            }
            List<OrderTaskInfo> allTask = mergeTaskList();
            drawOrdersLocation(allTask);
        }

        @Override
        public void onFailer(String errorMsg) {
            if (isFinishing()) {
                return;
            }
            // On failure only the progress is hidden; the markers from the last draw stay on the
            // map.
            dismissProgress();
        }
    };
    @Inject
    ITaskOpreration taskOpreration;

    @OnClick(R.id.btn_refresh_order)
    void refreshNewOrder() {
        // Skips while a refresh is showing progress or before the map has loaded; onMapLoaded
        // calls this once the map is ready.
        if (isRefresh || !hasMapLoad) {
            return;
        }

        if (orderBottomDialog != null) {
            orderBottomDialog.dismiss();
        }
        showProgress();

        long currentTime = System.currentTimeMillis();
        // Asks the server only if more than getRefreshDelayTime() ms have passed since the last
        // request; with the default 2000 ms, a tap 1500 ms after the previous request redraws
        // known tasks through fakeGetTask instead.
        if ((currentTime - lastRefresFinishTime) > getRefreshDelayTime()) {
            // The timeout setting is read as a string, default "3", and parsed to a long for
            // getTask.
            String timeOut = ConfigUtil.getParamValue("refresh_overTime_seconds", "3");
            taskOpreration.getTask(this, false, Long.parseLong(timeOut), 0, getTaskListener);
            // Stamped when the request is sent, not when it finishes, so the delay counts from the
            // start of the last request.
            lastRefresFinishTime = System.currentTimeMillis();
        } else {
            fakeGetTask();
        }
    }

    int getRefreshDelayTime() {
        int delayTime = 2000;
        try {
            // Any exception from the config lookup leaves the 2000 ms default.
            delayTime = ConfigUtil.getIntParamValue("task_refresh_delay", 2000);
        } catch (Exception ex) {
        }
        return delayTime;
    }

    // Refreshing again too soon: redraw the tasks already known instead of asking the server
    private void fakeGetTask() {
        // The empty background step only defers onPostExecute, which runs on the main thread, so
        // hiding the progress and redrawing happen in a later callback rather than inside
        // refreshNewOrder.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                dismissProgress();
                List<OrderTaskInfo> allTasks = mergeTaskList();
                drawOrdersLocation(allTasks);
            }
        }.execute();
    }

    final List<OrderTaskInfo> mergeTaskList() {
        // Returns null, not an empty list, when both lists are empty; callers treat that as "clear
        // all markers".
        // Assigned tasks are re-read on every merge, before the emptiness check.
        assignTaskList = assignUtils.getAssignTask(2);
        if (Arrays.isEmpty(refreshTaskList) && Arrays.isEmpty(assignTaskList)) {
            return null;
        }
        // Server tasks come first, then assigned tasks; a task present in both lists is added
        // twice.
        List<OrderTaskInfo> taskList = new ArrayList<>();
        taskList.addAll(refreshTaskList);
        taskList.addAll(assignTaskList);
        return taskList;
    }

    @Inject
    IAssignUtils assignUtils;

    /**
     * Places one price bubble at the first order's supplier position, red for assigned tasks or
     * orders; a task with no orders gets no marker and null is returned. The marker carries
     * MapTaskInfo type 1, which the click listener treats as a price bubble, and is recorded in
     * markers so the next draw can remove it.
     */
    final Marker addTaskLocation(OrderTaskInfo taskInfo) {
        Marker marker = null;
        List<Order> positions = taskInfo.getOrderList();
        if (!Arrays.isEmpty(positions)) {
            double latitude = positions.get(0).getSupplier_lat();
            double longitude = positions.get(0).getSupplier_lng();
            double price = taskInfo.getEarnings();

            TextView tv = (TextView) View.inflate(this, R.layout.order_map_marker, null);
            if (taskInfo.isAssignTask() || taskInfo.isAssignOrder()) {
                tv.setBackgroundResource(R.drawable.order_map_bubble_red);
            }
            tv.setText("¥" + Strings.price(price));

            marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromView(tv)));
            marker.setObject(new MapTaskInfo(taskInfo, 1));
            markers.add(marker);
        }
        return marker;
    }

    private Marker removeTaskLocation(OrderTaskInfo taskInfo) {
        Marker marker = null;
        if (!Arrays.isEmpty(markers)) {
            for (Marker m : markers) {
                if (m.getObject().equals(taskInfo)) {
                    marker = m;
                    marker.remove();
                }
            }
            if (marker != null) {
                markers.remove(marker);
            }
        }
        return marker;
    }

    /**
     * Every price bubble is removed first, so a null or empty list, as mergeTaskList returns when
     * nothing is known, simply clears the map.
     */
    final void drawOrdersLocation(List<OrderTaskInfo> taskList) {
        if (!Arrays.isEmpty(markers)) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }
        if (Arrays.isEmpty(taskList)) {
            return;
        }

        // Only single-order tasks get a bubble.
        taskList = removeGroupTask(taskList);
        for (OrderTaskInfo taskInfo : taskList) {
            if (taskInfo != null) {
                addTaskLocation(taskInfo);
            }
        }

        if (!Arrays.isEmpty(markers)) {
            List<LatLng> positions = new ArrayList<>();
            for (Marker marker : markers) {
                if (marker != null) {
                    positions.add(marker.getPosition());
                }
            }
            // The phone position is added so the camera fit keeps the user in view; no fit happens
            // when no marker was placed.
            positions.add(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
            // A space of 0 selects the plain bounds fit with 100 px padding and no extra pan.
            moveCamera(positions, 0);
        }
    }

    /**
     * Keeps only tasks whose order list has exactly one entry; tasks with 1, 3 and 1 orders leave
     * two. A null or empty input is returned unchanged.
     */
    private List<OrderTaskInfo> removeGroupTask(List<OrderTaskInfo> taskList) {
        if (!Arrays.isEmpty(taskList)) {
            List<OrderTaskInfo> newList = new ArrayList();
            List<Order> orderList;
            for (OrderTaskInfo orderTaskInfo : taskList) {
                orderList = orderTaskInfo.getOrderList();
                if (orderTaskInfo.getOrderList() != null && orderList.size() == 1) {
                    newList.add(orderTaskInfo);
                }
            }
            taskList = newList;
        }
        return taskList;
    }

    final void goToDetail(OrderTaskInfo taskInfo) {
        if (taskInfo != null) {
            taskOpreration.goToDetail(taskInfo, 2, this);
        }
    }

    /**
     * Price bubbles placed by the last drawOrdersLocation call.
     */
    List<Marker> markers = new ArrayList<>();
    /**
     * Tasks from the last successful server refresh; kept between refreshes so fakeGetTask and the
     * new_assign_tasks broadcast can redraw them.
     */
    List<OrderTaskInfo> refreshTaskList = new ArrayList<>();
    /**
     * Overwritten from assignUtils on every mergeTaskList call.
     */
    List<OrderTaskInfo> assignTaskList = new ArrayList<>();

    private AMap.OnMarkerClickListener markerClicklistener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            Object obj = marker.getObject();
            // Only price bubbles (type 1) open the sheet; route markers from drawTaskMarkers carry
            // type 2 and are ignored here.
            if (obj instanceof MapTaskInfo) {
                MapTaskInfo mapTaskInfo = (MapTaskInfo) obj;
                int type = mapTaskInfo.getType();
                if (type == 1) {
                    // hide the tapped price bubble while its task is shown
                    if (selectMarker != null) {
                        selectMarker.setVisible(true);
                    }
                    selectMarker = marker;
                    selectMarker.setVisible(false);
                    // The sheet is built once and reused; later taps only call show with the new
                    // task and position.
                    if (orderBottomDialog == null) {
                        BottomSheetDialog basicDialog = new BottomSheetDialog(ActivityOrderMap.this);
                        basicDialog.setCanceledOnTouchOutside(false);
                        orderBottomDialog = new OrderBottomSheetDialog(basicDialog, rootView);
                        orderBottomDialog.setOnTouchListener(bottomDialogTouchListener);
                    }
                    LatLng position = marker.getPosition();
                    orderBottomDialog.show(mapTaskInfo.getTaskInfo(), position);
                }
            }
            // Returns false, so this listener does not consume the click.
            return false;
        }
    };

    private AMap.OnMapClickListener mapClickListener = new AMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Tapping the map away from markers clears the route and shows the hidden price bubble
            // again.
            removeLastTaskMarkers();
        }
    };
    /**
     * Created on the first bubble tap and null until then, so callers outside the sheet callbacks
     * check it before dismissing.
     */
    OrderBottomSheetDialog orderBottomDialog;
    /**
     * Price bubble hidden while its task sheet or route is shown; removeLastTaskMarkers makes it
     * visible again.
     */
    Marker selectMarker;

    OrderBottomSheetDialog.OnTouchEvent bottomDialogTouchListener = new OrderBottomSheetDialog
            .OnTouchEvent() {
        @Override
        public void onAccept(OrderTaskInfo taskInfo) {
            if (taskInfo != null) {
                // Assigned tasks are accepted by task id with the first order; other tasks whose
                // Task type is 1 by the Task's id with the first order; any other type goes
                // through acceptTaskWithLocate.
                if (taskInfo.isAssignTask()) {
                    OrderOperation.getInstance().accept(ActivityOrderMap.this, taskInfo
                                    .getFirstOrder(),
                            taskInfo.getTaskId(), null, taskInfo.getFirstOrder()
                                    .getTask_order_over_time_allowance());
                } else {
                    Task task = taskInfo.getTask();
                    if (task.getType() == 1) {
                        OrderOperation.getInstance().accept(ActivityOrderMap.this, taskInfo
                                .getFirstOrder(), task
                                .getTask_id(), null, task.getTask_order_over_time_allowance());
                    } else {
                        OrderOperation.getInstance().acceptTaskWithLocate(ActivityOrderMap.this,
                                task);
                    }
                }
                orderBottomDialog.dismiss();
            }
        }

        @Override
        public void onShowPath(OrderTaskInfo taskInfo) {

            // Clearing the old route first also makes the previously hidden bubble visible and
            // forgets it, before the new task's markers and legs are drawn.
            removeLastTaskMarkers();
            orderBottomDialog.dismiss();

            drawTaskMarkers(taskInfo);
            // 190 density-independent pixels in pixels, e.g. 570 px at density 3.0, subtracted
            // from the map height when the camera is fitted to the route.
            drawTaskPath(taskInfo, (int) (190 * getResources().getDisplayMetrics().density));
        }
    };

    public BroadcastReceiver newTaskRecierver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no application context is set.
            if (Container.getContext() == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                // new_assign_tasks redraws from the kept server list plus freshly read assigned
                // tasks without a network call; order_change runs a full refresh, subject to its
                // guards.
                case "new_assign_tasks":
                    drawOrdersLocation(mergeTaskList());
                    break;
                case "order_change":
                    refreshNewOrder();
                    break;
                case "full_sreen":
                    FullScreenTaskOperation.getInstance().checkFUllScreenList(
                            ActivityOrderMap.this);
                    break;
            }
        }
    };

    private void initAssignTask() {
        // Registered in onCreate and removed in onDestroy, so these broadcasts are handled for the
        // activity's whole life, including while it is stopped.
        LocalBroadcastManager l = LocalBroadcastManager.getInstance(Container.getContext());
        IntentFilter newTaskFilter = new IntentFilter();
        newTaskFilter.addAction("order_change");
        newTaskFilter.addAction("new_assign_tasks");
        newTaskFilter.addAction("full_sreen");
        l.registerReceiver(newTaskRecierver, newTaskFilter);
    }

    /**
     * Walking-leg overlays of the current route, filled inside drawPath's search callbacks.
     */
    List<WalkRouteOverlay> walkRoutes = new ArrayList<>();
    /**
     * Pickup and drop-off markers of the current route.
     */
    List<Marker> taskMarkers = new LinkedList<>();

    /**
     * Adds two markers per non-null order, a sender icon at the supplier position and a receiver
     * icon at the receiver position, both sharing one MapTaskInfo of type 2.
     */
    final void drawTaskMarkers(OrderTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        List<Order> orderList = taskInfo.getOrderList();
        for (Order order : orderList) {
            if (order == null) {
                continue;
            }
            Marker waypointMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable
                            .order_map_bubble_sender)));
            MapTaskInfo markerData = new MapTaskInfo(taskInfo, 2);
            waypointMarker.setObject(markerData);
            taskMarkers.add(waypointMarker);

            Marker endMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable
                            .order_map_bubble_receiver)));

            endMarker.setObject(markerData);
            taskMarkers.add(endMarker);
        }
    }

    /**
     * Draws the route as consecutive walking legs: current position, then every pickup in list
     * order, then every drop-off. Two orders give me→s1→s2→r1→r2, four legs; legs 1 and 3 are
     * green and legs 2 and 4 get the theme colour, because the flag is true for even indices.
     */
    final void drawTaskPath(OrderTaskInfo taskInfo, int needRightSpace) {
        if (taskInfo == null) {
            return;
        }
        // Overlays from an earlier route are taken off the map before the new legs are requested.
        if (!Arrays.isEmpty(walkRoutes)) {
            for (WalkRouteOverlay overlay : walkRoutes) {
                if (overlay != null) {
                    overlay.removeFromMap();
                }
            }
        }
        List<Order> orderList = taskInfo.getOrderList();
        if (Arrays.isEmpty(orderList)) {
            return;
        }
        List<LatLng> latLngs = new LinkedList<>();
        latLngs.add(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        for (Order order : orderList) {
            if (order == null) {
                continue;
            }
            latLngs.add(new LatLng(order.getSupplier_lat(), order.getSupplier_lng()));
        }

        for (Order order : orderList) {
            if (order == null) {
                continue;
            }
            latLngs.add(new LatLng(order.getReceiver_lat(), order.getReceiver_lng()));
        }

        boolean isOdd;
        for (int index = 1; index < latLngs.size(); index++) {
            isOdd = index % 2 == 0;
            drawPath(latLngs.get(index - 1), latLngs.get(index), isOdd);
        }
        // The camera fits all points at once, without waiting for the walking searches.
        moveCamera(latLngs, needRightSpace);
    }

    /**
     * Requests a walking route between the two points; the overlay is built, coloured, added and
     * recorded in walkRoutes only inside the search callback.
     */
    public void drawPath(final LatLng start, final LatLng end, final boolean isOdd) {
        AddressUtil.asyncWalkDistanceSearch(start.latitude, start.longitude, end.latitude, end
                .longitude, new Function<WalkPath>() {
            @Override
            public void apply(WalkPath param) {
                NoMarkerWalkRouteOverlay walkRouteOverlay = new NoMarkerWalkRouteOverlay
                        (ActivityOrderMap.this, aMap, param, new LatLonPoint(start.latitude,
                                start.longitude), new LatLonPoint(end.latitude, end.longitude));
                // Colour is stored before addToMap, so getWalkColor already returns it when the
                // overlay is added.
                walkRouteOverlay.setColor(isOdd ? getResources().getColor(R.color
                        .color_theme) : getResources().getColor(R.color.green));
                walkRouteOverlay.addToMap();
                walkRoutes.add(walkRouteOverlay);
            }
        });
    }

    /**
     * Walking-route overlay that adds no start or end markers of its own, since drawTaskMarkers
     * places the pickup and drop-off markers, and whose line colour comes from setColor.
     */
    public class NoMarkerWalkRouteOverlay extends WalkRouteOverlay {
        public NoMarkerWalkRouteOverlay(Context context, AMap amap, WalkPath path,
                                        LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
            super(context, amap, path, latLonPoint, latLonPoint1);
        }

        /**
         * Stays 0 until setColor is called.
         */
        private int color;

        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void addStartAndEndMarker() {
        }

        @Override
        public int getWalkColor() {
            return color;
        }
    }

    @Override
    protected void onStop() {
        try {
            // Builds the join point from the static part prepared in initJoinPoints and hands it
            // to PageMonitor before the lifecycle work; any throwable, checked or not, leaves
            // unchanged through rethrow.
            JoinPoint point = Factory.makeJP(onStopJoinPoint, this, this);
            PageMonitor.aspectOf().onTraceOnStopPage(point);
            FullScreenTaskOperation.getInstance().onStop();
            super.onStop();
        } catch (Throwable thrown) {
            throw ActivityOrderMap.<RuntimeException>rethrow(thrown);
        }
    }

    /**
     * Fits the camera to all positions with 100 px padding, then zooms out one level. With
     * needRightSpace above 0, the bounds are fitted into the full map width and the map height
     * minus that many pixels, then the camera pans over 700 ms to the southernmost latitude and
     * mid longitude; points at longitudes 120.0 and 120.2 and latitudes 30.0 to 30.1 give a centre
     * of (30.0, 120.1).
     */
    protected void moveCamera(List<LatLng> positions, int needRightSpace) {
        if (Arrays.isEmpty(positions)) {
            return;
        }

        CameraUpdate cu = null;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : positions) {
            b.include(p);
        }

        if (needRightSpace > 0) {
            cu = CameraUpdateFactory.newLatLngBounds(b.build(), mapView.getMeasuredWidth(),
                    mapView.getMeasuredHeight() - needRightSpace, 100);
        } else {
            cu = CameraUpdateFactory.newLatLngBounds(b.build(), 100);
        }
        aMap.moveCamera(cu);
        aMap.moveCamera(CameraUpdateFactory.zoomOut());

        if (needRightSpace > 0) {
            double maxX = positions.get(0).longitude;
            double minX = positions.get(0).longitude;
            double maxY = positions.get(0).latitude;
            double minY = positions.get(0).latitude;

            for (LatLng p : positions) {
                if (p.latitude < minY) {
                    minY = p.latitude;
                }
                if (p.latitude > maxY) {
                    maxY = p.latitude;
                }
                if (p.longitude < minX) {
                    minX = p.longitude;
                }
                if (p.longitude > maxX) {
                    maxX = p.longitude;
                }
            }
            LatLng center = new LatLng(minY, (maxX + minX) / 2);
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(center), 700, null);
        }
    }

    /**
     * Clears the current route: pickup and drop-off markers, walking overlays and the
     * hidden-bubble state; lists that are already empty are left alone.
     */
    final void removeLastTaskMarkers() {
        if (!Arrays.isEmpty(taskMarkers)) {
            for (Marker m : taskMarkers) {
                if (m != null) {
                    m.remove();
                }
            }
            taskMarkers.clear();
        }

        if (!Arrays.isEmpty(walkRoutes)) {
            for (WalkRouteOverlay overlay : walkRoutes) {
                if (overlay != null) {
                    overlay.removeFromMap();
                }
            }
            walkRoutes.clear();
        }
        if (selectMarker != null) {
            selectMarker.setVisible(true);
        }
        selectMarker = null;
    }

    @Subscribe
    public void onHandleTaskDetailEvent(ToTaskDetailEvent event) {
        if (event.taskInfo != null) {
            goToDetail(event.taskInfo);
        }
    }

    @Subscribe
    public void onHandleMapAcceptTaskEvent(MapTaskAcceptEvent event) {
        // Accepts with the same branching as the sheet's onAccept, then closes the sheet if one
        // was ever built.
        OrderTaskInfo taskInfo = event.taskInfo;
        if (taskInfo != null) {
            if (taskInfo.isAssignTask()) {
                OrderOperation.getInstance().accept(this, taskInfo.getFirstOrder(),
                        taskInfo.getTaskId(), null,
                        taskInfo.getFirstOrder().getTask_order_over_time_allowance());
            } else {
                Task task = taskInfo.getTask();
                if (task.getType() == 1) {
                    OrderOperation.getInstance().accept(this, taskInfo.getFirstOrder(), task
                            .getTask_id(), null, task.getTask_order_over_time_allowance());
                } else {
                    OrderOperation.getInstance().acceptTaskWithLocate(this, task);
                }
            }
            if (orderBottomDialog != null) {
                orderBottomDialog.dismiss();
            }
        }
    }

    @Subscribe
    public void onHandleDeleteTaskEvent(DeteleTaskEvent event) {
        // A deleted task triggers a full refresh, subject to refreshNewOrder's guards.
        refreshNewOrder();
    }

    @Subscribe
    public void onHandleOrderOperationEvent(OrderOperationEvent event) {
        // Refreshes only for orderStatus 1 or nextStatus 2, and only for a logged-in user; the log
        // event is sent on success whether or not a refresh ran.
        if (event.orderStatus == 1 || event.nextStatus == 2) {
            if (User.isLogin()) {
                refreshNewOrder();
            }
            if (event.isSuccess()) {
                AppLogClient.sendAsyn("10120", JsonSerializer.toJson(ChainMap.create("taskId", event.orderId)
                        .put("userId", User.get().getUserid()).map()));
            }
        }
    }

    DialogInterface.OnDismissListener dismissListener = new DialogInterface
            .OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            removeLastTaskMarkers();
        }
    };

    @Override
    protected void onStart() {
        try {
            // Same join-point handling as onStop, with the monitor called before super.onStart.
            JoinPoint point = Factory.makeJP(onStartJoinPoint, this, this);
            PageMonitor.aspectOf().onTraceOnStartPage(point);
            super.onStart();
        } catch (Throwable thrown) {
            throw ActivityOrderMap.<RuntimeException>rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart onStopJoinPoint;
    private static JoinPoint.StaticPart onStartJoinPoint;

    static {
        // The static parts are prepared when the class loads, before onStart or onStop can use
        // them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory(
                "ActivityOrderMap.java", ActivityOrderMap.class);
        onStopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "4", "onStop", "com.velvafen.mobile.android.activity.task.ActivityOrderMap", "",
                "", "", "void"), 634);
        onStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
                "4", "onStart", "com.velvafen.mobile.android.activity.task.ActivityOrderMap", "",
                "", "", "void"), 640);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
