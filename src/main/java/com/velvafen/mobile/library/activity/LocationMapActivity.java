/*
 * Shows a map with optional sender and receiver markers taken from the intent extras, plus the
 * user's own position from network fixes drawn with a custom dot that turns with the orientation
 * sensor. Once the map has loaded, the camera is fitted to the current position and the markers.
 * It is fitted again once on the first good fix, but only if the map had loaded by then. The
 * sensor is registered in onResume and unregistered in onPause. Location updates stop in
 * deactivate, which onDestroy also calls.
 */
package com.velvafen.mobile.library.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.velvafen.mobile.library.base.BaseMapActivity;
import com.velvafen.mobile.library.pojo.LatLngAddr;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.DevUtil;

public class LocationMapActivity extends BaseMapActivity implements
        SensorEventListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource {

    /**
     * Cleared on the first successful fix, so a fix can refit the camera at most once.
     */
    private boolean firstLocationPending = true;

    private Marker sendMarker, receiveMarker;

    private LatLngAddr sendAddr, receiveAddr;

    /**
     * A value of 1 opens the sender's info window and 2 opens the receiver's. Any other value
     * opens neither.
     */
    private int sendOrReceive;

    /**
     * Set by the map in activate and cleared in deactivate, so fixes that arrive afterwards are
     * ignored.
     */
    private OnLocationChangedListener locationChangedListener;
    private LocationManagerProxy locationManager;

    /**
     * Packs the extras that onCreate reads back with getSerializable and getInt. Either address
     * may be null, in which case its marker is skipped.
     */
    public static Intent newIntent(Context context, LatLngAddr sendAddr, LatLngAddr receiveAddr, int sendOrReceive, String topTitle) {
        Intent intent = new Intent(context, LocationMapActivity.class);
        intent.putExtra("extras_send_latlng", sendAddr);
        intent.putExtra("extras_receive_latlng", receiveAddr);
        intent.putExtra("extras_send_or_receive", sendOrReceive);
        intent.putExtra("extras_title", topTitle);
        return intent;
    }

    @Override
    protected int contentView() {
        return R.layout.library_activity_location_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map setup below uses aMap right after super.onCreate, so it depends on the base
        // class having created the map by then.
        setTitle(getIntentExtras().getString("extras_title"));
        sendAddr = (LatLngAddr) getIntentExtras().getSerializable("extras_send_latlng");
        receiveAddr = (LatLngAddr) getIntentExtras().getSerializable("extras_receive_latlng");
        sendOrReceive = getIntentExtras().getInt("extras_send_or_receive");
        initSensorAndListeners();
        setupMyLocationStyle();
        addSendAndReceiveMarkers();

    }

    private void initSensorAndListeners() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The sensor is only looked up here. Listening starts in onResume.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    private void setupMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
        myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
        myLocationStyle.strokeWidth(1f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this class as the location source makes the map call activate and deactivate
        // to start and stop fixes.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);
    }

    private void addSendAndReceiveMarkers() {
        // A marker is added only when both coordinates are above 1, so an unset 0/0 address gets
        // none. For example, lat 0 with lng 116 is skipped.
        if (sendAddr != null)
            if ((sendAddr.getLat() > 1) && (sendAddr.getLng() > 1)) {
                sendMarker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(sendAddr.lat, sendAddr.lng))
                        .title(sendAddr.addr)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_send_addr))
                        .draggable(true));
            }

        if (receiveAddr != null)
            if ((receiveAddr.getLat() > 1) && (receiveAddr.getLng() > 1)) {
                receiveMarker = aMap.addMarker(new MarkerOptions()
                        .position(new LatLng(receiveAddr.lat, receiveAddr.lng))
                        .title(receiveAddr.addr)
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_receive_addr))
                        .draggable(true));
            }

        // The requested info window is opened only after both markers exist, and only if the
        // chosen marker was actually added.
        if (1 == sendOrReceive && sendMarker != null) {
            sendMarker.showInfoWindow();
        } else if (2 == sendOrReceive && receiveMarker != null) {
            receiveMarker.showInfoWindow();
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning a full custom view here means getInfoContents is never used for the window's
        // content. Only the marker title is shown.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);

        // 加载数据显示界面
        TextView title = (TextView) infoWindow.findViewById(R.id.title);
        title.setText(marker.getTitle());

        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
    }

    @Override
    public boolean onMarkerClick(Marker arg0) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * Set after the first fit, and checked by onLocationChanged so it refits only once the map can
     * take a camera move.
     */
    private boolean mapLoaded;

    @Override
    public void onMapLoaded() {
        // Uses the cached PhoneInfo position, which may be older than any fix this screen has
        // received.
        fitMapBounds(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
        mapLoaded = true;
    }

    private void fitMapBounds(LatLng location) {
        // If either address is missing, the camera simply centres on PhoneInfo at zoom 15 and
        // ignores the argument. Otherwise the bounds take in the given position and every marker
        // that was added, with 20 px of padding.
        if (sendAddr == null || receiveAddr == null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder().include(location);
            if (sendMarker != null) {
                builder.include(new LatLng(sendAddr.lat, sendAddr.lng));
            }
            if (receiveMarker != null) {
                builder.include(new LatLng(receiveAddr.lat, receiveAddr.lng));
            }

            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 20));
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        locationChangedListener = listener;
        // Only the first activate creates the manager. It asks for network fixes every 2000 ms or
        // after 10 m of movement.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
            locationManager.requestLocationData(
                    LocationProviderProxy.AMapNetwork, 2000, 10, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the location manager here stops fixes even if the map never calls deactivate.
        deactivate();
        sendAddr = null;
        receiveAddr = null;
        sendMarker = null;
        receiveMarker = null;
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationManager != null) {
            // Updates are removed before destroy, and the field is then set to null so a later
            // activate builds a new manager.
            locationManager.removeUpdates(this);
            locationManager.destroy();
        }
        locationManager = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix with a non-zero error code is only logged. A good fix draws the location dot, is
        // handed to LocationUpdator, and then fitMapBounds reads PhoneInfo.
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getAMapException().getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                LocationUpdator.setLocation(amapLocation);
                if (mapLoaded && firstLocationPending) {
                    fitMapBounds(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
                }
                // The flag is cleared even if the map has not loaded yet, in which case
                // onMapLoaded performs the only fit.
                firstLocationPending = false;
            } else {
                DevUtil.e("zf", "Location ERR:" + amapLocation.getAMapException().getErrorCode());
            }
        }
    }

    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    private SensorManager sensorManager;
    private Sensor orientationSensor;

    public void registerSensor() {
        sensorManager.registerListener(this, orientationSensor,
                SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterSensor() {
        sensorManager.unregisterListener(this, orientationSensor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerSensor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterSensor();
    }

    private float bearing;
    private long lastSensorTime = 0;
    /**
     * Events arriving within 100 ms of the last applied rotation are skipped. lastSensorTime
     * changes only when a rotation is applied, so events ignored for being small do not restart
     * the window.
     */
    private final int sensorIntervalMs = 100;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastSensorTime < sensorIntervalMs) return;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                // Folds the heading into the range -180 to 180. For example, 350 becomes -10 and
                // 190 becomes -170.
                float x = event.values[0] % 360.0f;

                if (x > 180.0f)
                    x -= 360.0f;
                else if (x < -180.0f)
                    x += 360.0f;
                // Changes under 5 degrees are ignored: with bearing 10, a reading of 13 is
                // skipped. From 179 to -179 the raw difference is 358, so that change is applied.
                if (Math.abs(bearing - x) < 5.0f)
                    return;
                bearing = x;

                // The bearing is negated before it is passed as the dot's rotation, and the map is
                // redrawn to show it.
                aMap.setMyLocationRotateAngle(-bearing);
                aMap.invalidate();
                lastSensorTime = System.currentTimeMillis();
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1) {

    }

}
