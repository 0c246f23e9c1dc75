/** Stand-in for the location SDK's map helper, which no registry serves: only the members this app calls. */
package com.jd.location;

import java.util.HashMap;
import java.util.Map;

public class MapUtils {

    private static final double EARTH_RADIUS_KM = 6378.137;
    private static final double EE = 0.00669342162296594323;

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /** Great-circle distance between two points, in kilometres. */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        return haversineDistance(lat1, lng1, lat2, lng2);
    }

    /** Haversine distance between two points, in kilometres. */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = rad(lat2 - lat1);
        double dLng = rad(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(rad(lat1)) * Math.cos(rad(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** True when the point lies outside the rough box of mainland China, where no offset applies. */
    public static boolean outofChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    /** WGS-84 to GCJ-02; the result holds the keys "lon" and "lat". */
    public static Map<String, Double> transform(double lon, double lat) {
        Map<String, Double> result = new HashMap<>();
        if (outofChina(lat, lon)) {
            result.put("lon", lon);
            result.put("lat", lat);
            return result;
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = rad(lat);
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        double a = EARTH_RADIUS_KM * 1000.0;
        dLat = (dLat * 180.0) / ((a * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        result.put("lon", lon + dLon);
        result.put("lat", lat + dLat);
        return result;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
