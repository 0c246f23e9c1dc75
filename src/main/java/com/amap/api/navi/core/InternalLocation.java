/*
 * Wraps an AMapLocationClient and the system LocationManager. The constructor creates the client,
 * registers this object as its listener, prepares a high-accuracy option without address lookup,
 * and builds an NMEA listener whose type depends on the API level. Location fixes and NMEA
 * sentences are forwarded to the GpsCallback set through setCallback. locationValid follows
 * whether the latest fix succeeded, and lastLocation keeps the last successful fix of location
 * type 1 for getBearing. Delivery starts with startLocation or startLocationDefault and
 * startNmeaMonitor, stops with stopLocation and stopNmeaMonitor, and destroy unregisters and
 * destroys the client. Track logs under TSO016 record the milliseconds from construction to NMEA
 * start and to the first location callback.
 */
package com.amap.api.navi.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import app.evrovia.ExceptionUtil;
import app.evrovia.GeoUtil;

import org.json.JSONObject;

/**
 * 系统定位监听。
 */
public final class InternalLocation implements AMapLocationListener {
    private Context context;
    private LocationManager locationManager;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private AMapLocation lastLocation = null;
    private GpsCallback callback;
    /**
     * Ensures only the first onLocationChanged call writes a track log, whatever its outcome.
     */
    private boolean firstLocationReported = false;
    private static final String TSO016 = "TSO016";
    /**
     * Starts true, so isLocationValid reports true before any fix arrives; AtomicBoolean makes
     * each write visible to readers on other threads.
     */
    private final AtomicBoolean locationValid = new AtomicBoolean(true);
    /**
     * Held as Object because its concrete type depends on the API level; start and stop cast it
     * back under the same version check.
     */
    private Object nmeaListener;
    /**
     * Base time for every duration that logLocation reports.
     */
    private long startTime;
    
    public InternalLocation(Context cxt) {
        context = cxt;
        startTime = System.currentTimeMillis();
        // If client creation throws, locationClient stays null: start, stop, cache and destroy
        // calls then do nothing, and getLastKnownLocation returns null.
        try {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(this);
        } catch (Throwable e) {
            NaviLog.i("InternalLocation init ## Throwable getError : " + ExceptionUtil.getStackTrace(e));
            e.printStackTrace();
        }
        
        // The manager is fetched even when the client failed, so NMEA monitoring can still work.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(false);
		clientOption.setOffset(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logMessage("InternalLocation init Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            nmeaListener = new OnNmeaMessageListener() {
                @Override
                public void onNmeaMessage(String message, long timestamp) {
                    // The callback is read for each sentence, so sentences arriving before
                    // setCallback, or after it is set to null, are dropped.
                    if (callback != null) {
                        callback.onEvent(timestamp, message);
                    }
                }
            };
        } else {
            logMessage("InternalLocation init Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            nmeaListener = new GpsStatus.NmeaListener() {
                @Override
                public void onNmeaReceived(long timestamp, String nmea) {
                    if (callback != null) {
                        callback.onEvent(timestamp, nmea);
                    }
                }
            };
        }
    }
    
    public final void startLocationDefault() {
        // Default interval of 1000 ms.
        startLocation(1 * 1000L);
    }
    
    /**
     * 停止定位。
     */
    public final void stopLocation() {
        if (locationClient != null) {
            logMessage("action:stopLocation");
            locationClient.stopLocation();
        }
    }
    
    /**
     * 开始监听nmea信号。
     */
    public final void startNmeaMonitor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (locationManager != null) {
                    logMessage("startNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                    final OnNmeaMessageListener l = (OnNmeaMessageListener)nmeaListener;
                    // Sentences are delivered on the main looper.
                    locationManager.addNmeaListener(l, (new Handler(Looper.getMainLooper())));
                }
            } else {
                logMessage("startNmeaMonitor ## Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                // Below API level N the addNmeaListener overload taking GpsStatus.NmeaListener is
                // looked up and invoked by reflection; any Throwable, including a missing method,
                // is caught and logged.
                Class cls = locationManager.getClass();
                Method method = cls.getDeclaredMethod("addNmeaListener", new Class[] {GpsStatus.NmeaListener.class});
                method.invoke(locationManager, (GpsStatus.NmeaListener) nmeaListener);
            }
        } catch (Throwable e) {
            NaviLog.i("InternalLocation startNmeaMonitor ## Throwable getError : " + ExceptionUtil.getStackTrace(e));
            e.printStackTrace();
        }
        // Code 0 is logged even when registration above failed, since the catch does not return.
        logLocation(0, "定位初始化");
    }
    
    /**
     * 停止nmea信号监听。
     */
    public final void stopNmeaMonitor() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (locationManager != null) {
                    logMessage("stopNmeaMonitor ## Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                    final OnNmeaMessageListener l = (OnNmeaMessageListener)nmeaListener;
                    // Removal only works because it passes the same listener instance that
                    // startNmeaMonitor registered.
                    locationManager.removeNmeaListener(l);
                }
            } else {
                logMessage("stopNmeaMonitor ## Build.VERSION.SDK_INT < Build.VERSION_CODES.N ## Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
                Class cls = locationManager.getClass();
                Method method = cls.getDeclaredMethod("removeNmeaListener", new Class[] {GpsStatus.NmeaListener.class});
                method.invoke(locationManager, (GpsStatus.NmeaListener) nmeaListener);
            }
        } catch (Throwable e) {
            NaviLog.i("InternalLocation stopNmeaMonitor ## Throwable getError : " + ExceptionUtil.getStackTrace(e));
            e.printStackTrace();
        }
        
    }
    
    public final void destroy() {
        if (locationClient != null) {
            logMessage("action:onDestroy");
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
    }
    
    public final boolean isLocationValid() {
        return locationValid.get();
    }
    
    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        // A null fix marks the location invalid and is logged, but the callback is not called.
        if (aMapLocation == null) {
            setLocationValid(false);
            if (!firstLocationReported) {
                logLocation(1, "定位成功回调, aMapLocation is null");
                firstLocationReported = true;
            }
            logMessage("action:onLocationChanged ## aMapLocation is null");
        } else {
            if (aMapLocation.getErrorCode() == 0) {
                // Altitude is cached and the callback called only for error code 0.
                NaviLocationCache.setCachedValue(aMapLocation.getAltitude());
                setLocationValid(true);
                new StringBuilder("-->InternalLocation onLocationChanged ").append(aMapLocation.toString());
                // Only fixes of location type 1 replace lastLocation, so getBearing keeps using
                // the most recent such fix while fixes of other types arrive.
                if (aMapLocation.getLocationType() == 1) {
                    lastLocation = aMapLocation;
                }
                if (callback != null) {
                    callback.onLocationChanged(aMapLocation);
                }
            } else {
                // A failed fix marks the location invalid and is logged; lastLocation and the
                // callback are left untouched.
                setLocationValid(false);
                String errorMessage = "onLocationChanged 定位失败, " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                logMessage("action:onLocationChanged ## " + errorMessage);
            }
            // Code 1 is logged once for the first non-null callback, success or failure; later
            // callbacks write no track log.
            if (!firstLocationReported) {
                logLocation(1, "定位成功回调, aMapLocation is not null");
                firstLocationReported = true;
            }
        }
    }

    private void setLocationValid(boolean valid) {
    	locationValid.set(valid);
    }
    
    public final void setCallback(GpsCallback callback) {
        this.callback = callback;
    }

    private static void logMessage(String message) {
        NaviLog.i("InternalLocation", message);
    }
    
    private static void logTrack(String message) {
        NaviLog.addTrackLog(TSO016, message);
    }
    
    private void logLocation(int code, String message) {
        try {
            // Milliseconds since the constructor ran, so the NMEA-start log and the first-fix log
            // share the same base time.
            long duration = System.currentTimeMillis() - startTime;
            
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("amap_navi_location", code);
            jsonObject.put("amap_navi_location_duration", duration);
            jsonObject.put("amap_navi_location_msg", message);
            jsonObject.put("adiu", AMapNavi.getDeviceId(context));
            
            logTrack(jsonObject.toString());
        } catch (Throwable e) {
            NaviLog.i("action:logLocation addTrackLog ## Throwable getError : " + ExceptionUtil.getStackTrace(e));
        }
    }

    
    /**
     * 返回最后一个定位的AMapLocation对象。
     * @return 定位客户端未创建时返回null。
     */
    public final AMapLocation getLastKnownLocation() {
        if (locationClient != null) {
            return locationClient.getLastKnownLocation();
        }
        
        return null;
    }
    
    /**
     * 开启定位。
     */
    @TargetApi(Build.VERSION_CODES.N)
    public final void startLocation(long time) {
        if (locationClient != null) {
            logMessage("action:startLocation ## time=" + String.valueOf(time));
            // The same option object is reused, so a cache setting made earlier through
            // setLocationCacheEnable stays in effect on each start.
            clientOption.setInterval(time);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }
    
    /**
     * @param enable 定位缓存是否有效。
     */
    public final void setLocationCacheEnable(boolean enable) {
        if (locationClient != null) {
            logMessage("action:setLocationCacheEnable ## enable=" + String.valueOf(enable));
            // Only changes the option on the client; it does not restart location.
            clientOption.setLocationCacheEnable(enable);
            locationClient.setLocationOption(clientOption);
        }
    }
    
    /**
     * 传入的坐标点与上次定位点相距小于50米时返回上次定位的方位值。
     */
    public final float getBearing(double lat, double lon) {
        // Returned unchanged when there is no lastLocation or the point is 50 m or more away; for
        // example, a point 30 m from the last type-1 fix gets that fix's bearing, while one 80 m
        // away gets 0.1111f.
        float bearing = 0.1111f;
        if (lastLocation == null) {
            logMessage("action:getAngle ## lastLocation is null");
        } else {
            logMessage("action:getAngle ## lastLocation is not null , latitude=" + lat + " , longitude=" + lon);
            NaviLatLng naviLatLng = new NaviLatLng(lat, lon);
            float distance = GeoUtil.calcDistance(naviLatLng, new NaviLatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
            if (distance < 50.0f) {
                bearing = lastLocation.getBearing();
            }
        }
        
        return bearing;
    }
    
}
