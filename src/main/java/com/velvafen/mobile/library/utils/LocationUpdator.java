package com.velvafen.mobile.library.utils;

/**
 * The older callers' location updater: android/utils/LocationUpdator reporting to a
 * LocationListener (changed, failed, timed out).
 */
public class LocationUpdator extends com.velvafen.mobile.android.utils.LocationUpdator {

    /** The interval (ms) between repeated fixes that the online configuration sets ("locateInterval"). */
    private static int locateInterval = 30 * 1000;

    public static void setLocateInterval(int interval) {
        locateInterval = interval;
    }

    public interface LocationListener {
        /** A fix arrived; a listener of the map form hears it as an AMap location at the last known position. */
        default void onLocationChanged() {
            com.amap.api.location.AMapLocation location =
                    new com.amap.api.location.AMapLocation(com.pelbeza.commons.pojo.PhoneInfo.locationProvider);
            location.setLatitude(com.pelbeza.commons.pojo.PhoneInfo.lat);
            location.setLongitude(com.pelbeza.commons.pojo.PhoneInfo.lng);
            onLocationChanged(location);
        }

        default void onLocationFailed() {
        }

        default void onLocationTimeOut() {
        }

        /** The map form (ActivityOrderMap): each fix as an AMap location. */
        default void onLocationChanged(com.amap.api.location.AMapLocation location) {
        }
    }

    public LocationUpdator(int timeoutMillis, final LocationListener listener) {
        super(timeoutMillis, callbackOf(listener));
    }

    /** The progress dialog shows while the location is sought. */
    public LocationUpdator(int timeoutMillis, final LocationListener listener, android.app.ProgressDialog progressDialog) {
        super(timeoutMillis, callbackOf(listener), progressDialog);
    }

    private static LocationCallback callbackOf(final LocationListener listener) {
        return new LocationCallback() {
            @Override
            public void onSuccess() {
                listener.onLocationChanged();
            }

            @Override
            public void onFailure() {
                listener.onLocationFailed();
            }

            @Override
            public void onTimeout() {
                listener.onLocationTimeOut();
            }
        };
    }

    public void startOnceLocation() {
        requestLocationOnce();
    }

    /** One fix, as startOnceLocation. */
    public void startLocation() {
        requestLocationOnce();
    }

    public void startRepeatLocation(long interval) {
        requestLocationInterval(interval);
    }

    public LocationUpdator() {
        super();
    }

    /** The listener hears of each later fix, failure or timeout. */
    public void setLocationListener(final LocationListener listener) {
        setCallback(callbackOf(listener));
    }
}
