package com.tencent.map.geolocation.official;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the official-release API of the Tencent location SDK, which no registry serves (the served
 * TencentLocationSdk-openplatform 7.2.8 has it as com.tencent.map.geolocation, without some members): only the
 * members this app calls. Forwards to the served TencentLocationManager and wraps its fixes. Until the user agreed to the privacy
 * terms ({@link #setUserAgreePrivacy}) no location is requested and the request methods return an error code.
 */
public final class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = com.tencent.map.geolocation.TencentLocationManager.COORDINATE_TYPE_WGS84;
    public static final int COORDINATE_TYPE_GCJ02 = com.tencent.map.geolocation.TencentLocationManager.COORDINATE_TYPE_GCJ02;
    /** Returned by the request methods while privacy is not agreed. */
    public static final int ERROR_PRIVACY_NOT_AGREED = 1001;

    private static volatile boolean userAgreePrivacy;
    private static TencentLocationManager instance;

    private final Context context;
    private com.tencent.map.geolocation.TencentLocationManager delegate;
    private int coordinateType = COORDINATE_TYPE_GCJ02;
    /** With mock locations disabled, fixes from a mock provider are not passed on. */
    private volatile boolean mockEnabled = true;
    private final Map<TencentLocationListener, com.tencent.map.geolocation.TencentLocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    private synchronized com.tencent.map.geolocation.TencentLocationManager delegate() {
        if (delegate == null && userAgreePrivacy) {
            delegate = com.tencent.map.geolocation.TencentLocationManager.getInstance(context);
            delegate.setCoordinateType(coordinateType);
        }
        return delegate;
    }

    public void setCoordinateType(int type) {
        coordinateType = type;
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null) {
            d.setCoordinateType(type);
        }
    }

    public void triggerCodeGuarder(boolean enable) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null) {
            d.triggerCodeGuarder(enable);
        }
    }

    public void setMockEnable(boolean enable) {
        mockEnabled = enable;
    }

    public void setDeviceID(Context context, String deviceId) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null) {
            d.setDeviceID(context, deviceId);
        }
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        return d == null ? ERROR_PRIVACY_NOT_AGREED : d.requestLocationUpdates(request.delegate, wrap(listener));
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        return d == null ? ERROR_PRIVACY_NOT_AGREED : d.requestLocationUpdates(request.delegate, wrap(listener), looper);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        return d == null ? ERROR_PRIVACY_NOT_AGREED : d.requestSingleFreshLocation(request.delegate, wrap(listener), looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        com.tencent.map.geolocation.TencentLocationListener wrapped;
        synchronized (listeners) {
            wrapped = listeners.remove(listener);
        }
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null && wrapped != null) {
            d.removeUpdates(wrapped);
        }
    }

    public TencentLocation getLastKnownLocation() {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        com.tencent.map.geolocation.TencentLocation last = d == null ? null : d.getLastKnownLocation();
        return last == null ? null : new Fix(last);
    }

    public void enableForegroundLocation(int notificationId, Notification notification) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null) {
            d.enableForegroundLocation(notificationId, notification);
        }
    }

    public void disableForegroundLocation(boolean removeNotification) {
        com.tencent.map.geolocation.TencentLocationManager d = delegate();
        if (d != null) {
            d.disableForegroundLocation(removeNotification);
        }
    }

    private com.tencent.map.geolocation.TencentLocationListener wrap(final TencentLocationListener listener) {
        synchronized (listeners) {
            com.tencent.map.geolocation.TencentLocationListener wrapped = listeners.get(listener);
            if (wrapped == null) {
                wrapped = new com.tencent.map.geolocation.TencentLocationListener() {
                    @Override
                    public void onLocationChanged(com.tencent.map.geolocation.TencentLocation location, int error, String reason) {
                        if (!mockEnabled && location != null && location.isMockGps() != 0) {
                            return;
                        }
                        listener.onLocationChanged(location == null ? null : new Fix(location), error, reason);
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                        listener.onStatusUpdate(name, status, desc);
                    }
                };
                listeners.put(listener, wrapped);
            }
            return wrapped;
        }
    }

    /** A served fix seen through the official interface. */
    private static final class Fix implements TencentLocation {
        private final com.tencent.map.geolocation.TencentLocation l;

        Fix(com.tencent.map.geolocation.TencentLocation l) {
            this.l = l;
        }

        @Override public double getLatitude() { return l.getLatitude(); }
        @Override public double getLongitude() { return l.getLongitude(); }
        @Override public double getAltitude() { return l.getAltitude(); }
        @Override public float getAccuracy() { return l.getAccuracy(); }
        @Override public float getBearing() { return l.getBearing(); }
        @Override public double getDirection() { return l.getDirection(); }
        @Override public float getSpeed() { return l.getSpeed(); }
        @Override public long getTime() { return l.getTime(); }
        @Override public String getProvider() { return l.getProvider(); }
        @Override public String getSourceProvider() { return l.getProvider(); }
        @Override public int getLocationType() { return l.getIndoorLocationType(); }
        @Override public boolean isFromMockProvider() { return l.isMockGps() != 0; }
        @Override public String getName() { return l.getName(); }
        @Override public String getAddress() { return l.getAddress(); }
        @Override public String getProvince() { return l.getProvince(); }
        @Override public String getCity() { return l.getCity(); }
        @Override public String getCityCode() { return l.getCityCode(); }
        @Override public String getDistrict() { return l.getDistrict(); }
        @Override public String getTown() { return l.getTown(); }
        @Override public String getStreet() { return l.getStreet(); }
        @Override public String getStreetNo() { return l.getStreetNo(); }
        @Override public Bundle getExtra() { return l.getExtra(); }
        @Override public Bundle getExtras() { return l.getExtra(); }
    }
}
