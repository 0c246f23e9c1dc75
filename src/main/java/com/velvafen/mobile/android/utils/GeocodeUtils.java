package com.velvafen.mobile.android.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

/**
 * Distances between two points (metres, straight line, AMap's measure). A point at 0,0 is taken
 * as unknown: the sync form answers null and the callback form calls onFailure.
 */
public class GeocodeUtils {

    public interface DistanceCallback {
        void onSuccess(int distance);

        void onFailure();
    }

    public static Integer calculateDistanceSync(double sLat, double sLng, double eLat, double eLng) {
        if ((sLat == 0 && sLng == 0) || (eLat == 0 && eLng == 0)) {
            return null;
        }
        return (int) AMapUtils.calculateLineDistance(new LatLng(sLat, sLng), new LatLng(eLat, eLng));
    }

    public static void calculateDistance(double sLat, double sLng, double eLat, double eLng,
                                         DistanceCallback callback) {
        Integer distance = calculateDistanceSync(sLat, sLng, eLat, eLng);
        if (callback == null) {
            return;
        }
        if (distance != null) {
            callback.onSuccess(distance);
        } else {
            callback.onFailure();
        }
    }
}
