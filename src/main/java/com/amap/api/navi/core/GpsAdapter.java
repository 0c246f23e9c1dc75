/*
 * Wraps one InternalLocation created in the constructor and forwards every public call to it,
 * logging most calls under the "GpsAdapter" tag with the action name and any argument. The adapter
 * keeps no other state, so start, stop, NMEA monitoring and cache settings all act on that one
 * provider. NaviLocationCache builds a short-lived adapter just to read the last known location
 * and calls onDestroy right after.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.location.AMapLocation;

public final class GpsAdapter {

    private InternalLocation gpsProvider;

    private static void log(String log) {
        NaviLog.log("GpsAdapter", log);
    }

    public GpsAdapter(Context context) {
        log("action:GpsAdapter");
        gpsProvider = new InternalLocation(context);
    }

    public final void setGpsCallback(GpsCallback callback) {
        log("action:setGpsCallback");
        gpsProvider.setCallback(callback);
    }

    public final void stopLocation() {
        log("action:stopLocation");
        gpsProvider.stopLocation();
    }

    public final void onDestroy() {
        log("action:onDestroy");
        gpsProvider.destroy();
    }

    public final AMapLocation getLastLocation() {
        log("action:getLastLocation");
        return gpsProvider.getLastKnownLocation();
    }

    public final void startNmeaMonitor() {
        log("action:startNmeaMonitor");
        gpsProvider.startNmeaMonitor();
    }

    public final void stopNmeaMonitor() {
        log("action:stopNmeaMonitor");
        gpsProvider.stopNmeaMonitor();
    }

    /**
     * Unlike the other methods, this check is not logged; it returns the provider's own validity
     * result.
     */
    public final boolean isReady() {
        return gpsProvider.isLocationValid();
    }

    public final void startLocation() {
        log("action:startLocation");
        gpsProvider.startLocationDefault();
    }

    /**
     * The expiry value goes to the provider unchanged, while startLocation uses the provider's
     * default start instead.
     */
    public final void startLocationWithTime(long expireTime) {
        log("action:startLocation ## time=".concat(String.valueOf(expireTime)));
        gpsProvider.startLocation(expireTime);
    }

    public final void setLocationCacheEnabled(boolean enabled) {
        log("action:setLocationCacheEnable ## enable=".concat(String.valueOf(enabled)));
        gpsProvider.setLocationCacheEnable(enabled);
    }

    public final float getAngle(double lat, double lon) {
        log("action:getAngle ## latitude=" + lat + " , longitude=" + lon);
        return gpsProvider.getBearing(lat, lon);
    }
}
