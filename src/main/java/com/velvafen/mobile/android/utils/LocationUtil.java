package com.velvafen.mobile.android.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.velvafen.mobile.android.pojo.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;

/**
 * The older version's location helpers: the last located position (kept in PhoneInfo by the
 * locator), straight distances from it, and whether the courier works inside the city he is
 * located in.
 */
public class LocationUtil {

    /** The last position the locator stored, or null before the first fix. */
    public static AMapLocation getLastAMapLocation() {
        if (PhoneInfo.lat == 0 && PhoneInfo.lng == 0) {
            return null;
        }
        AMapLocation location = new AMapLocation(PhoneInfo.locationProvider);
        location.setLatitude(PhoneInfo.lat);
        location.setLongitude(PhoneInfo.lng);
        location.setCityCode(PhoneInfo.cityCode);
        location.setCity(PhoneInfo.cityName);
        location.setAdCode(PhoneInfo.adcode);
        return location;
    }

    /** Straight distance in metres; without a position the distance counts as unbounded. */
    public static long getDistance(AMapLocation location, LatLng target) {
        if (location == null || target == null) {
            return Long.MAX_VALUE;
        }
        return (long) AMapUtils.calculateLineDistance(
                new LatLng(location.getLatitude(), location.getLongitude()), target);
    }

    /** The courier is located in the city his account belongs to. */
    public static boolean isIntracity() {
        Transporter transporter = Transporter.get();
        return transporter != null && PhoneInfo.cityId != 0 && transporter.getCity_id() == PhoneInfo.cityId;
    }
}
