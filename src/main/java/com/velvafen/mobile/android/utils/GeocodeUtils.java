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

    /**
     * The driving distance between two points, asked of the map's distance search; the listener
     * hears the result and its code (1000 when it succeeded), or a null result and -1 when the
     * search could not be made.
     */
    public static void calculateDistance(android.content.Context context, com.amap.api.services.core.LatLonPoint from,
                                         com.amap.api.services.core.LatLonPoint to,
                                         com.amap.api.services.route.DistanceSearch.OnDistanceSearchListener listener) {
        try {
            com.amap.api.services.route.DistanceSearch search = new com.amap.api.services.route.DistanceSearch(context);
            search.setDistanceSearchListener(listener);
            com.amap.api.services.route.DistanceSearch.DistanceQuery query = new com.amap.api.services.route.DistanceSearch.DistanceQuery();
            query.addOrigins(from);
            query.setDestination(to);
            query.setType(com.amap.api.services.route.DistanceSearch.TYPE_DRIVING_DISTANCE);
            search.calculateRouteDistanceAsyn(query);
        } catch (Exception e) {
            listener.onDistanceSearched(null, -1);
        }
    }
}
