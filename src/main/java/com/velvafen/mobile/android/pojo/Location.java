/*
 * Holds one latitude/longitude pair and decides whether the current position should be reported.
 * One reference point is kept as JSON under key "location" in the "location" preference file.
 * needReportLocation checks the time since the shared "last_loation_time" value and then, if
 * config allows, the distance from that point. It records which trigger fired in the static
 * reportType fields of LocationService and LocationUpdateReceiver.
 */
package com.velvafen.mobile.android.pojo;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.receiver.LocationUpdateReceiver;
import com.velvafen.mobile.android.service.LocationService;
import com.velvafen.mobile.android.utils.DadaConfigUtil;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.velvafen.mobile.library.utils.AddressUtil;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.Toasts;

public class Location {
    private double                   lat;
    private double                   lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Stores the argument, not this, and overwrites the single saved point.
     */
    public void saveLocation(Location l) {
        String str = JSON.toJSONString(l);
        Container.getPreference("location").edit().putString("location", str).apply();
    }

    public static void clear() {
        Container.getPreference("location").edit().remove("location").apply();
    }

    /**
     * Returns null only when parsing throws.
     */
    public Location get() {
        String location = Container.getPreference("location").getString("location", "{}");
        try {
            return JsonSerializer.fromJson(location, Location.class);
        } catch (Throwable e) {
            return null;
        }
    }


    public boolean needReportLocation() {
        if (!Transporter.isLogin()) {
            return false;
        }
        long m = Container.getPreference().getLong("last_loation_time", 0);
        int dis = (int) ((System.currentTimeMillis() - m) / 1000);
        // Elapsed seconds, cut by integer division, are compared with 70 when isAssingDada() is
        // true and with 180 otherwise; for example, 100 s reports only when assigned. A missing
        // time reads as 0, so this check passes. This branch saves no point, so distance stays
        // measured from the last point saved below.
        if (dis >= (Transporter.isAssingDada() ? 70 : 180)) {
            //最短时间间隔到了
            LocationService.reportType = LocationService.REPORTTYPE_TIME;
            LocationUpdateReceiver.reportType = LocationService.REPORTTYPE_TIME;
            return true;
        } else if (DadaConfigUtil.isNewLocationEnable()){//通过距离上传
            if (get() == null) {//第一次缓存位置
                saveLocation(this);
                LocationUpdateReceiver.reportType = LocationService.REPORTTYPE_DISTANCE;
                LocationService.reportType = LocationService.REPORTTYPE_DISTANCE;
                return true;
            } else if (isMovedDistance(get())) {//距离达到指定距离
                DevUtil.d(LocationService.TAG , "满足距离上报逻辑");
               if(DevUtil.isDebug()){
                   Toasts.shortToast("距离超出，上报");
               }
                LocationUpdateReceiver.reportType = LocationService.REPORTTYPE_DISTANCE;
                LocationService.reportType = LocationService.REPORTTYPE_DISTANCE;
                saveLocation(this);
                return true;
            }
        }
        return false;
    }

    public boolean isMovedDistance(Location location) {
        float distance = AddressUtil.lineDistance(location.getLat(), location.getLng(),
                lat, lng);
        DevUtil.d(LocationService.TAG , distance + " distance");
        if(DevUtil.isDebug()){
            Toasts.shortToast("distance" + distance);
        }
        // The test is strictly greater, so a distance of exactly 50 returns false.
        if (distance > 50) {
            return true;
        } else {
            return false;
        }
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
