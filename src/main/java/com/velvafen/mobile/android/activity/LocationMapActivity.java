/*
 * Shows a map with optional send and receive address markers, the phone's own position, and a
 * location icon turned by the orientation sensor. onCreate reads the launch extras, registers the
 * map callbacks, makes this activity the map's LocationSource and then adds the markers. Each
 * LocationUpdator callback builds an AMapLocation from PhoneInfo's static fields and passes it to
 * the listener the map handed to activate. The camera moves when the map loads and on a first fix
 * that arrives after loading. The sensor listener is registered in onResume and removed in
 * onPause, and its heading rotates the location icon.
 */
package com.velvafen.mobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseMapActivity;
import com.velvafen.mobile.library.pojo.LatLngAddr;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;

public class LocationMapActivity extends BaseMapActivity implements SensorEventListener,
    AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener,
    AMap.OnMarkerClickListener, LocationSource, LocationUpdator.LocationListener {

  /**
   * Keys under which getLaunchIntent stores extras and onCreate and initData read them back.
   */
  public static final String EXTRAS_SEND_LATLNG = "extras_send_latlng";
  public static final String EXTRAS_RECEIVE_LATLNG = "extras_receive_latlng";
  public static final String EXTRAS_TITLE = "extras_title";
  public static final String EXTRAS_SEND_OR_RECEIVE = "extras_send_or_receive";
  public static final String EXTRAS_SEND_LATLNGS = "extras_send_latlngs";
  public static final String EXTRAS_RECEIVE_LATLNGS = "extras_receive_latlngs";

  /**
   * Values for showSendOrReceiveInfo: 1 opens the send marker's info window, 2 the receive
   * marker's; any other value, including the 0 that getInt returns when the extra is absent, opens
   * neither.
   */
  public static final int SHOW_SEND_INFO = 1;
  public static final int SHOW_RECEIVE_INFO = 2;
  protected int showSendOrReceiveInfo;

  protected LatLngAddr sendLatLngAddr;
  protected LatLngAddr receiveLatLngAddr;
  protected Marker sendMarker;
  protected Marker receiveMarker;
  /**
   * Set in onMapLoaded; until then a location fix never moves the camera.
   */
  private boolean mapLoaded;
  private SensorManager mSensorManager;
  private Sensor mSensor;
  /**
   * Last applied heading in degrees, kept within [-180, 180]; starts at 0.
   */
  private float mAngle;
  private LocationSource.OnLocationChangedListener mListener;
  private LocationUpdator locProxy;
  /**
   * Minimum milliseconds between applied sensor updates, compared against lastTime.
   */
  private final int TIME_SENSOR = 100;
  /**
   * Cleared after the first fix whether or not the map had loaded, so only a first fix arriving
   * after onMapLoaded recentres the camera.
   */
  private boolean firstOnLocationChanged = true;

  private long lastTime = 0;

  public static Intent getLaunchIntent(Context context, LatLngAddr sendLatLngAddr,
      LatLngAddr receiveLatLngAddr, int showSendOrReceiveInfo, String title) {
    Intent intent = new Intent(context, LocationMapActivity.class);
    intent.putExtra(EXTRAS_SEND_LATLNG, sendLatLngAddr);
    intent.putExtra(EXTRAS_RECEIVE_LATLNG, receiveLatLngAddr);
    intent.putExtra(EXTRAS_SEND_OR_RECEIVE, showSendOrReceiveInfo);
    intent.putExtra(EXTRAS_TITLE, title);
    return intent;
  }

  /**
   * With no address extras both addresses read back as null, so no markers are added and the
   * camera centres on the phone at zoom 15.
   */
  public static Intent getLaunchIntent(Context context, String title) {
    Intent intent = new Intent(context, LocationMapActivity.class);
    intent.putExtra(EXTRAS_TITLE, title);
    return intent;
  }

  /**
   * 获取屏幕旋转角度
   */
  public static int getScreenRotationOnPhone(Context context) {
    // Maps the display's rotation constant to degrees, with ROTATION_270 given as -90; a value
    // outside the four cases leaves 0.
    int rotation = 0;
    final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay();
    switch (display.getRotation()) {
      case Surface.ROTATION_0:
        rotation = 0;
        break;

      case Surface.ROTATION_90:
        rotation = 90;
        break;

      case Surface.ROTATION_180:
        rotation = 180;
        break;

      case Surface.ROTATION_270:
        rotation = -90;
        break;
    }
    return rotation;
  }

  @Override
  protected int contentView() {
    return R.layout.library_activity_location_map;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String title = getIntentExtras().getString(EXTRAS_TITLE);
    setTitle(title);
    // This order matters: addMarkers2Map reads the fields initData sets, and addMapListener
    // obtains the sensor manager that onResume's registration uses later.
    initData();
    addMapListener();
    addCustomLocation2Map();
    addMarkers2Map();
  }

  protected void initData() {
    sendLatLngAddr = (LatLngAddr) getIntentExtras().getSerializable(EXTRAS_SEND_LATLNG);
    receiveLatLngAddr = (LatLngAddr) getIntentExtras().getSerializable(EXTRAS_RECEIVE_LATLNG);
    showSendOrReceiveInfo = getIntentExtras().getInt(EXTRAS_SEND_OR_RECEIVE);
  }

  /**
   * Looks up the orientation sensor before onResume registers against it, and points the map's
   * load, marker-click and info-window callbacks at this activity.
   */
  private void addMapListener() {
    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    map.setOnMapLoadedListener(this);
    map.setOnMarkerClickListener(this);
    map.setOnInfoWindowClickListener(this);
    map.setInfoWindowAdapter(this);
  }

  /**
   * Makes this activity the map's LocationSource, so enabling my-location at the end leads the map
   * to call activate with its listener.
   */
  private void addCustomLocation2Map() {
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationIcon(getMyLocationIcon());
    myLocationStyle.strokeColor(Color.parseColor("#0078ef"));
    myLocationStyle.radiusFillColor(Color.parseColor("#200078ef"));
    myLocationStyle.strokeWidth(1);
    map.setMyLocationStyle(myLocationStyle);
    map.setLocationSource(this);
    map.getUiSettings().setMyLocationButtonEnabled(true);
    map.setMyLocationEnabled(true);
  }

  protected BitmapDescriptor getMyLocationIcon() {
    return BitmapDescriptorFactory.fromResource(R.drawable.location_marker);
  }

  protected void addMarkers2Map() {
    // A latitude or longitude of 1 or less counts as no position, so (0, 0) adds no send marker;
    // the same test guards the receive marker.
    if (sendLatLngAddr != null && sendLatLngAddr.getLat() > 1 && sendLatLngAddr.getLng() > 1) {
      MarkerOptions sendMarkerOption = new MarkerOptions().position(
          new LatLng(sendLatLngAddr.lat, sendLatLngAddr.lng))
          .title(sendLatLngAddr.addr)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_send_addr))
          .draggable(true);
      sendMarker = map.addMarker(sendMarkerOption);
    }

    if (receiveLatLngAddr != null
        && receiveLatLngAddr.getLat() > 1
        && receiveLatLngAddr.getLng() > 1) {
      MarkerOptions receiveMarkerOption = new MarkerOptions().position(
          new LatLng(receiveLatLngAddr.lat, receiveLatLngAddr.lng))
          .title(receiveLatLngAddr.addr)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_receive_addr))
          .draggable(true);
      receiveMarker = map.addMarker(receiveMarkerOption);
    }

    // At most one info window opens, and only for a marker that was actually added.
    if (SHOW_SEND_INFO == showSendOrReceiveInfo && sendMarker != null) {
      sendMarker.showInfoWindow();
    } else if (SHOW_RECEIVE_INFO == showSendOrReceiveInfo && receiveMarker != null) {
      receiveMarker.showInfoWindow();
    }
  }

  @Override
  public View getInfoContents(Marker marker) {
    return null;
  }

  @Override
  public View getInfoWindow(Marker marker) {
    // The view is inflated afresh for each call and shows only the marker's title.
    View view = getLayoutInflater().inflate(R.layout.custom_info_window, null);
    TextView title = (TextView) view.findViewById(R.id.title);
    title.setText(marker.getTitle());
    return view;

  }

  @Override
  public void onInfoWindowClick(Marker marker) {

  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    // Returning false leaves the map's default marker-click handling in place.
    return false;
  }

  @Override
  public void onMapLoaded() {
    // PhoneInfo holds the latest recorded coordinates, so the camera starts from whatever position
    // was last stored there.
    moveCamera(new LatLng(PhoneInfo.lat, PhoneInfo.lng));

    mapLoaded = true;
  }

  protected void moveCamera(LatLng latLng) {
    // If either address is missing, the camera centres on PhoneInfo's position at zoom 15;
    // otherwise it fits the given point plus each marker that was added, with 20 pixels of
    // padding. Both callers pass the PhoneInfo position.
    if (!(sendLatLngAddr != null && receiveLatLngAddr != null)) {
      map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(PhoneInfo.lat, PhoneInfo.lng)));
      map.moveCamera(CameraUpdateFactory.zoomTo(15));
    } else {
      LatLngBounds.Builder build = new LatLngBounds.Builder().include(latLng);
      if (sendMarker != null) {
        build.include(new LatLng(sendLatLngAddr.lat, sendLatLngAddr.lng));
      }
      if (receiveMarker != null) {
        build.include(new LatLng(receiveLatLngAddr.lat, receiveLatLngAddr.lng));
      }
      LatLngBounds latlngBounds = build.build();
      map.moveCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds, 20));
    }
  }

  @Override
  public void activate(LocationSource.OnLocationChangedListener listener) {
    mListener = listener;
    // The updater is built when none is running; an activation while one runs only swaps the
    // listener, and it polls every 2000 ms.
    if (locProxy == null) {
      locProxy = new LocationUpdator();
      locProxy.setLocationListener(this);
      locProxy.startRepeatLocation(2000);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the location updater so no further fixes are pushed to the map after destruction.
    deactivate();
    sendLatLngAddr = null;
    receiveLatLngAddr = null;
    receiveMarker = null;
    sendMarker = null;
  }

  @Override
  public void deactivate() {
    mListener = null;
    if (locProxy != null) {
      // locProxy is released, so a later activate() builds and starts a new one.
      locProxy.stopLocation();
      locProxy = null;
    }
  }

  @Override
  public void onLocationChanged() {
    // The callback carries no data, so the fix is assembled from PhoneInfo's static fields.
    AMapLocation aMapLocation = new AMapLocation(PhoneInfo.locationProvider);
    // A failure converting PhoneInfo.accuracy is printed and leaves the accuracy unset; the
    // coordinates are still set and reported.
    try {
      aMapLocation.setAccuracy(Float.valueOf(PhoneInfo.accuracy));
    } catch (Exception e) {
      e.printStackTrace();
    }
    aMapLocation.setLatitude(PhoneInfo.lat);
    aMapLocation.setLongitude(PhoneInfo.lng);

    mListener.onLocationChanged(aMapLocation);

    if (mapLoaded && firstOnLocationChanged) {
      moveCamera(new LatLng(PhoneInfo.lat, PhoneInfo.lng));
    }
    firstOnLocationChanged = false;
  }

  @Override
  public void onLocationFailed() {

  }

  @Override
  public void onLocationTimeOut() {

  }

  @Override
  public void onSensorChanged(SensorEvent event) {

    // An event within 100 ms of the last applied one is dropped; lastTime advances only when a
    // heading is applied, so ignored small changes don't restart the window.
    if (System.currentTimeMillis() - lastTime < TIME_SENSOR) {
      return;
    }

    switch (event.sensor.getType()) {
      case Sensor.TYPE_ORIENTATION:
        float x = event.values[SensorManager.DATA_X];

        // Folds the heading into [-180, 180]; for example x = 350 gives 350 % 360 = 350, which is
        // over 180, so the angle becomes -10.
        float angle = (x % 360);
        if (angle > 180.0) {
          angle -= 360.0;
        } else if (angle < -180.0) {
          angle += 360;
        }

        // Changes under 5 degrees are ignored: from mAngle = -10, a new angle of -7 is dropped and
        // -16 is applied.
        if (Math.abs(mAngle - angle) < 5f) {
          return;
        }

        mAngle = angle;
        // The icon is rotated by the negated heading, and runOnDrawFrame asks the map to redraw
        // with it.
        map.setMyLocationRotateAngle(-mAngle);
        map.runOnDrawFrame();

        lastTime = System.currentTimeMillis();
        break;
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  /**
   * Needs mSensorManager and mSensor from addMapListener, so onCreate must have run;
   * SENSOR_DELAY_UI sets the delivery rate.
   */
  public void registerSensorListener() {

    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
  }

  public void unRegisterSensorListener() {

    mSensorManager.unregisterListener(this, mSensor);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 注册传感器监听
    registerSensorListener();
  }

  @Override
  protected void onPause() {
    super.onPause();

    // Unregistering here stops heading updates while the activity is paused; onResume registers
    // again.
    unRegisterSensorListener();
  }
}
