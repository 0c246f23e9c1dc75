/*
 * Holds process-wide static values set by other code: a volatile cached navigation location, a
 * volatile double and an int mode. getCurrentLocation uses the cached location only when its
 * latitude and longitude are both at least 1. Otherwise it asks a temporary GpsAdapter for the
 * last known fix, which is accepted only when both coordinates are above 0, so a cached latitude
 * of 0.5 is skipped but a fix at 0.5 is returned. A null result means neither source gave a usable
 * point.
 */
package com.amap.api.navi.core;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

public final class NaviLocationCache {
    private static volatile double cachedValue = 0;
    private static volatile AMapNaviLocation cachedLocation = null;
    private static int mode = 0;

    public static void setCachedValue(double value) {
        cachedValue = value;
    }

    public static int getMode() {
        return mode;
    }

    public static double getCachedValue() {
        return cachedValue;
    }

    private static NaviLatLng getLastKnownLocation(Context context) {
        NaviLatLng result = null;
        try {
            GpsAdapter gpsAdapter = new GpsAdapter(context);
            AMapLocation gpsLocation = gpsAdapter.getLastLocation();
            gpsAdapter.onDestroy();
            if (gpsLocation != null && gpsLocation.getLatitude() > 0 && gpsLocation.getLongitude() > 0) {
                result = new NaviLatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setMode(int mode) {
        NaviLocationCache.mode = mode;
    }

    public static NaviLatLng getCurrentLocation(Context context) {
        // Reads the volatile field once, so the checks and the copy all use the same object.
        AMapNaviLocation location = cachedLocation;
        if (location != null && !(location.getCoord().getLatitude() < 1) && !(location.getCoord().getLongitude() < 1)) {
            return new NaviLatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
        } else {
            return getLastKnownLocation(context);
        }
    }

    public static void setCachedLocation(AMapNaviLocation cachedLocation) {
        NaviLocationCache.cachedLocation = cachedLocation;
    }
}
