/*
 * Shows a task's orders on an AMap map and fits the camera around them and the user's position.
 * Each order gets two markers with the same number: a pickup marker at the supplier point and a
 * red-numbered receiver marker. onViewCreated reads the task from the arguments, sets up the map,
 * location source and orientation sensor in initMap, then places the markers. The markers list and
 * myLocation are shared by showOrderPosition and onMyLocationChange, and both re-fit the camera
 * through moveCamera. Orientation events, registered in onResume and removed in onPause, rotate
 * the my-location icon.
 */
package com.velvafen.mobile.android.fragment.task;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseDadaFragment;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FragmentMyTaskGroupOverview extends BaseDadaFragment implements SensorEventListener, AMap.OnMyLocationChangeListener, LocationSource, LocationUpdator.LocationListener{
    @BindView(R.id.map_view) MapView mapView;
    @BindView(R.id.order_count_tv) TextView orderCountTv;
    private AMap aMap;
    private Task task;

    /**
     * The task is stored under "extra_task", which is the key onViewCreated reads back from the
     * arguments.
     */
    public static FragmentMyTaskGroupOverview newInstance(Task task) {
        FragmentMyTaskGroupOverview fragmentMyTaskGroupOverview = new FragmentMyTaskGroupOverview();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_task", task);
        fragmentMyTaskGroupOverview.setArguments(bundle);
        return fragmentMyTaskGroupOverview;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_task_group_overview;
    }

    /**
     * Any value set here is replaced in onViewCreated by the task from the arguments.
     */
    public void setTask(Task task) {
        this.task = task;
    }

    private void initView(Task t, Bundle savedInstanceState) {
        int count = t.getCount_orders();
        orderCountTv.setText(count + "");
        // MapView needs its onCreate forwarded with the saved state before its map is used.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initMap();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view that was never bound.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mSensorManager and mSensor are set in initMap during onViewCreated, which runs before
        // onResume.
        registerSensorListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterSensorListener();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        task = (Task) getArguments().getSerializable("extra_task");
        initView(task, savedInstanceState);
        // This must follow initView because it adds markers to aMap.
        showOrderPosition(task.getOrders());
    }

    private void showOrderPosition(List<Order> orders) {
        markers.clear();
        // For a null or empty order list it returns before moveCamera, so the camera is not
        // fitted.
        if(Arrays.isEmpty(orders))
            return;
        // Numbering starts at 1, and an order's pickup and receiver markers share its number.
        int index = 1;
        for (Order order : orders) {
            View view = View.inflate(getActivity(), R.layout.order_index_marker, null);
            TextView tv = view.findViewById(R.id.index_marker_tv);
            tv.setText(index + "");
            LatLng position = new LatLng(order.getSupplier_lat(), order.getSupplier_lng());

            // The pickup point is compared with earlier markers, shifted once at the first exact
            // match, and the shifted point is not checked again.
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.get(i);
                LatLng markerPosition = marker.getPosition();
                if(position.equals(markerPosition)){
                    position = randomLatLng(position);
                    break;
                }
            }
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromView(view)));
            marker.showInfoWindow();
            markers.add(marker);

            View receiverView = View.inflate(getActivity(), R.layout.order_index_marker, null);
            TextView receiverIndexTv = receiverView.findViewById(R.id.index_marker_tv);
            ImageView receiverIv = receiverView.findViewById(R.id.index_marker_iv);
            receiverIv.setImageResource(R.drawable.icon_send_number);
            receiverIndexTv.setText(index + "");
            receiverIndexTv.setTextColor(getResources().getColor(R.color.text_red));
            LatLng receiverPosition = new LatLng(order.getReceiver_lat(), order.getReceiver_lng());
            // This loop has no break, so the receiver point can be shifted again for each later
            // marker it happens to equal.
            for (int i = 0; i < markers.size(); i++) {
                Marker m = markers.get(i);
                LatLng markerPosition = m.getPosition();
                if(receiverPosition.equals(markerPosition)){
                    receiverPosition = randomLatLng(receiverPosition);
                }
            }
            Marker receiverMarker = aMap.addMarker(new MarkerOptions()
                    .position(receiverPosition)
                    .icon(BitmapDescriptorFactory.fromView(receiverView)));
            markers.add(receiverMarker);
            index ++;
        }
        moveCamera(myLocation, markers);
    }

    // Slightly shifts a position so that markers at the same spot don't overlap.
    private LatLng randomLatLng(LatLng position) {
        // nextInt(10) gives 0 to 9, so latitude moves 0 to 0.00009 and longitude moves 0 to
        // 0.0009. Drawing 0 for both returns the same spot.
        Random random = new Random();
        double lat = position.latitude + 0.00001 * random.nextInt(10);
        double lng = position.longitude + 0.0001 * random.nextInt(10);
        return new LatLng(lat, lng);
    }

    /**
     * All marker positions plus center, when it is non-null, go into one bounds box with 10 px
     * padding, and justAMapZoom then adjusts the zoom from the same points.
     */
    protected void moveCamera(LatLng center, List<Marker> markers) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        List<LatLng> latLngList = new ArrayList<>();
        if(!Arrays.isEmpty(markers)){
            for (Marker m : markers) {
                builder.include(m.getPosition());
                latLngList.add(m.getPosition());
            }
        }
        if(center != null){
            builder.include(center);
            latLngList.add(center);
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
        justAMapZoom(latLngList);
    }

    // Adjusts the zoom level by the largest on-screen distance between the points.
    private void justAMapZoom(List<LatLng> markerList) {
        // Each point is projected to screen pixels after the bounds move, then measured against
        // every earlier point to find the largest pairwise distance.
        if (markerList != null) {
            if (markerList.size() > 0) {
                List<Point> pointList = new ArrayList<>();
                double maxLength = 0;
                for (LatLng pernode : markerList) {
                    Point point = aMap.getProjection().toScreenLocation(pernode);
                    for (Point p : pointList) {
                        double length = Math.sqrt((p.x - point.x) * (p.x - point.x) + (p.y - point.y) * (p.y - point.y));
                        if (length > maxLength) {
                            maxLength = length;
                        }
                    }
                    pointList.add(point);
                }
                // The thresholds use integer division of the screen width. At width 1080 they are
                // 120, 135, 216, 270 and 810. A spread of 200 px zooms in by 2, a spread between
                // 270 and 810 gives 0, and a single point (spread 0) zooms in by 5.
                int zoomSize = 0;
                if (maxLength < ScreenUtils.getScreenWidth(getActivity()) / 9) {
                    zoomSize = 5;
                } else if (maxLength < ScreenUtils.getScreenWidth(getActivity()) / 8) {
                    zoomSize = 4;
                } else if (maxLength < ScreenUtils.getScreenWidth(getActivity()) / 5) {
                    zoomSize = 2;
                } else if (maxLength < ScreenUtils.getScreenWidth(getActivity()) / 4) {
                    zoomSize = 1;
                } else if (maxLength > ScreenUtils.getScreenWidth(getActivity()) * 3 / 4) {
                    zoomSize = -1;
                }
                // A zoomSize of 0 leaves the zoom level unchanged.
                aMap.moveCamera(CameraUpdateFactory.zoomBy(zoomSize));

            }
        }

    }

    /**
     * This registers the fragment as both the map's location-change listener and its location
     * source, and obtains the orientation sensor.
     */
    private void initMap() {
        setMyLocationStyle();
        aMap.setOnMyLocationChangeListener(this);
        aMap.setLocationSource(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        // Enabling my-location makes the map use the location source set above and draw the styled
        // icon.
        aMap.setMyLocationEnabled(true);
        // Zoom gestures are off, so only moveCamera and justAMapZoom change the zoom.
        aMap.getUiSettings().setZoomGesturesEnabled(false);
        mSensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }
    private void setMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * This stays null until the first onMyLocationChange, and until then moveCamera fits only the
     * markers.
     */
    private LatLng myLocation;
    /**
     * Holds both markers of every order, two per order, in the order they were added.
     */
    private List<Marker> markers = new ArrayList<>();
    @Override
    public void onMyLocationChange(Location location) {
        myLocation =  new LatLng(location.getLatitude(), location.getLongitude());
        // Every location update re-fits the camera around the new position and all markers.
        moveCamera(myLocation, markers);
    }

    private OnLocationChangedListener mListener;
    /**
     * On the first activate the stored PhoneInfo coordinates are reported at once, and only later
     * activations start a LocationUpdator request.
     */
    private boolean isFirstLoc = false;
    private LocationUpdator locationUpdator;
    @Override
    public void activate(final OnLocationChangedListener listener) {
        mListener = listener;
        if (!isFirstLoc) {
            Location loc = new Location("phone_provider");
            loc.setLatitude(PhoneInfo.lat);
            loc.setLongitude(PhoneInfo.lng);
            mListener.onLocationChanged(loc);
            isFirstLoc = true;
        } else {
            if (locationUpdator == null) {
                // The LocationUpdator is created once, with 6000 and this fragment as callback,
                // and reused by later activations.
                locationUpdator = new LocationUpdator(6000, this);
            }
            locationUpdator.startOnceLocation();
        }
    }

    @Override
    public void onLocationChanged() {
        // The callback carries no location, so it reports whatever PhoneInfo.lat and lng hold when
        // it runs.
        Location loc = new Location("phone_provider");
        loc.setLatitude(PhoneInfo.lat);
        loc.setLongitude(PhoneInfo.lng);
        // If deactivate() has already run, mListener is null and the fix is dropped.
        if (mListener != null) {
            mListener.onLocationChanged(loc);
        }
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onLocationTimeOut() {

    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    /**
     * lastTime is updated only when a rotation is applied, which makes TIME_SENSOR (500 ms) the
     * minimum gap between applied rotations.
     */
    private long lastTime = 0;
    private final int TIME_SENSOR = 500;
    public void registerSensorListener() {
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
    }
    public void unRegisterSensorListener() {
        mSensorManager.unregisterListener(this, mSensor);
    }
    private SensorManager mSensorManager;
    private float mAngle;
    private Sensor mSensor;



    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving sooner than 500 ms after the last applied rotation are dropped.
        if ((System.currentTimeMillis() - lastTime) >= TIME_SENSOR) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:{
                    // The heading is brought into the range -180 to 180, so a value of 270 becomes
                    // -90.
                    float x = event.values[0] % 360.0f;
                    if (x > 180.0f) {
                        x -= 360.0f;
                    } else if (x < -180.0f) {
                        x += 360.0f;
                    }
                    // Changes under 5 degrees are skipped without touching lastTime, so the next
                    // event is checked right away. Going from 179 to -179 counts as 358 and is
                    // applied.
                    if (Math.abs(mAngle - x) < 5.0f) {
                        break;
                    }
                    mAngle = x;
                    // The icon is rotated by the negated heading, and runOnDrawFrame asks the map
                    // to redraw so the rotation shows.
                    aMap.setMyLocationRotateAngle(-mAngle);
                    aMap.runOnDrawFrame();
                    lastTime = System.currentTimeMillis();
                    break;
                }

            }


        }
    }

    @Override
    public void onAccuracyChanged(final Sensor sensor, int accuracy) {

    }
}
