/*
 * Shows the device's position and heading on an AMap map. Once the map reports loaded, the
 * activity installs itself as the map's location source. The map's activate call then starts a
 * LocationUpdator that polls every 2000 ms. Every outcome of that polling (success, failure or
 * timeout) republishes the coordinates held in PhoneInfo to the map, and the first one after
 * loading centres the camera. Separately, a type 3 sensor is registered in onResume and released
 * in onPause; its readings, throttled to one per 100 ms and filtered by a 5 degree threshold,
 * rotate the location icon. deactivate, also run from onDestroy, stops polling.
 */
package com.velvafen.mobile.android.activity.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.velvafen.mobile.android.R;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.mobile.library.utils.LocationUpdator;
import com.pelbeza.commons.tools.DevUtil;

public class BaseOrderMapActivity extends BaseOrderDialogMapActivity implements SensorEventListener, LocationSource {
  private final int TIME_SENSOR = 100;
  
  /**
   * Last heading applied to the icon, in degrees within (-180, 180]; it starts at 0.
   */
  private float mAngle;
  
  /**
   * Set by activate and cleared by deactivate; drawMyLocation pushes each fix through it.
   */
  private LocationSource.OnLocationChangedListener mListener;
  
  private Sensor mSensor;
  
  private SensorManager mSensorManager;
  
  /**
   * Cleared after the first drawMyLocation call whether or not the camera moved, so moveCamera
   * runs at most once from this class.
   */
  private boolean firstOnLocationChanged = true;
  
  private boolean mapLoaded;
  
  /**
   * Time of the last applied rotation in milliseconds since the epoch; the initial 0 lets the
   * first reading through.
   */
  private long lastTime = 0L;
  
  private LocationUpdator locProxy;
  
  /**
   * All three outcomes redraw from PhoneInfo, so a failed or timed-out fix republishes whatever
   * coordinates are already stored there.
   */
  private LocationUpdator.LocationListener locationListener = new LocationUpdator.LocationListener() {
      @Override
      public void onLocationChanged() {
        BaseOrderMapActivity.this.drawMyLocation();
      }
      
      @Override
      public void onLocationFailed() {
        BaseOrderMapActivity.this.drawMyLocation();
      }
      
      @Override
      public void onLocationTimeOut() {
        BaseOrderMapActivity.this.drawMyLocation();
      }
    };
  
  /**
   * Called from onMapLoaded, so map is set up before this runs. Transparent stroke and fill hide
   * the accuracy circle, leaving only the icon.
   */
  private void addMyLocation2Map() {
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
    myLocationStyle.strokeColor(getResources().getColor(android.R.color.transparent));
    myLocationStyle.radiusFillColor(getResources().getColor(android.R.color.transparent));
    this.map.setMyLocationStyle(myLocationStyle);
    // Registering this activity as the location source is what lets the map call activate and
    // deactivate.
    this.map.setLocationSource(this);
    this.map.getUiSettings().setMyLocationButtonEnabled(false);
    this.map.setMyLocationEnabled(true);
  }
  
  /**
   * Maps the Surface rotation constants to degrees; ROTATION_270 becomes -90 rather than 270, and
   * any other value is treated as 0.
   */
  public static int getScreenRotationOnPhone(Context context) {
    switch (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
      default:
        return 0;
      case Surface.ROTATION_0:
        return 0;
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        break;
    } 
    return -90;
  }
  
  @Override
  public void activate(LocationSource.OnLocationChangedListener listener) {
    this.mListener = listener;
    // Only an activate with no updater (the first, or the first after deactivate) creates and
    // starts one; other calls just swap the listener, so polling is never started twice.
    if (this.locProxy == null) {
      this.locProxy = new LocationUpdator();
      this.locProxy.setLocationListener(this.locationListener);
      this.locProxy.startRepeatLocation(2000);
    } 
  }
  
  @Override
  public void deactivate() {
    this.mListener = null;
    if (this.locProxy != null) {
      this.locProxy.stopLocation();
      this.locProxy = null;
    }
  }
  
  final void drawMyLocation() {
    AMapLocation aMapLocation = new AMapLocation(PhoneInfo.locationProvider);
    // If the accuracy value cannot be converted, the stack trace is printed and the location is
    // still delivered without it.
    try {
      aMapLocation.setAccuracy(Float.valueOf(PhoneInfo.accuracy).floatValue());
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    aMapLocation.setLatitude(PhoneInfo.lat);
    aMapLocation.setLongitude(PhoneInfo.lng);
    this.mListener.onLocationChanged(aMapLocation);
    DevUtil.d("zqt", "mapLoaded " + this.mapLoaded);
    DevUtil.d("zqt", "firstOnLocationChanged " + this.firstOnLocationChanged);
    this.dadaLat = PhoneInfo.lat;
    this.dadaLng = PhoneInfo.lng;
    this.dadaLatLng = new LatLng(this.dadaLat, this.dadaLng);
    // The camera moves only when the map is loaded at the time of the first call; a first call
    // made before onMapLoaded clears the flag without moving it.
    if (this.mapLoaded && this.firstOnLocationChanged)
      moveCamera(); 
    this.firstOnLocationChanged = false;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
    // Type 3 is the only sensor type onSensorChanged acts on; the listener itself is registered
    // later, in onResume.
    this.mSensor = this.mSensorManager.getDefaultSensor(3);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops location polling so no further updater callbacks reach this activity.
    deactivate();
  }
  
  @Override
  public void onMapLoaded() {
    super.onMapLoaded();
    addMyLocation2Map();
    this.mapLoaded = true;
  }
  
  @Override
  protected void onPause() {
    super.onPause();
    // Paired with onResume so sensor readings arrive only while the activity is in the foreground.
    unRegisterSensorListener();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    registerSensorListener();
  }
  
  @Override
  public void onSensorChanged(SensorEvent event) {
    // Readings within 100 ms of the last applied rotation are dropped; lastTime moves only when a
    // rotation is applied, so skipped small changes do not extend the wait.
    if (System.currentTimeMillis() - this.lastTime >= 100L)
      switch (event.sensor.getType()) {
        default:
          return;
        case 3:
          // normalise the heading into (-180, 180] and ignore changes below 5 degrees
          float f = event.values[0] % 360.0F;
          // Example: 370 becomes 10, 270 becomes -90, and -200 (Java's remainder keeps the sign)
          // becomes 160.
          if (f > 180.0F) {
            f -= 360.0F;
          } else {
            if (f < -180.0F)
              f += 360.0F; 
          } 
          // With mAngle at 10, a reading of 13 is skipped but 16 is applied.
          if (Math.abs(this.mAngle - f) < 5.0F)
            return; 
          this.mAngle = f;
          // The icon is turned by the negated heading, and runOnDrawFrame requests a redraw so the
          // new angle is drawn.
          this.map.setMyLocationRotateAngle(-this.mAngle);
          this.map.runOnDrawFrame();
          this.lastTime = System.currentTimeMillis();
          return;
      }  
  }
  
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}
  
  public void registerSensorListener() {
    this.mSensorManager.registerListener(this, this.mSensor, 2);
  }
  
  public void unRegisterSensorListener() {
    this.mSensorManager.unregisterListener(this, this.mSensor);
  }
}
