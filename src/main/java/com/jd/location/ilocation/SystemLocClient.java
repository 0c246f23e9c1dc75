/*
 * Backup client behind JDLocationTarget that wraps LocationManager and converts platform fixes
 * into JDLocation for one JDLocationListener. Its LocationListener converts a fix only when a
 * receiver is set and reports every fix with provider "gps". start saves the backup start status,
 * checks location permission and reloads mInterval from ShareDataManager's backup interval.
 * setInterval stores a value and then runs stop followed by start.
 */
package com.jd.location.ilocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.JDLocationTarget;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.ShareDataManager;
import com.jd.location.StatData;

import androidx.core.content.ContextCompat;

import java.util.Map;

public class SystemLocClient implements JDLocationTarget {
    private final static String TAG = "SystemLocClient";

    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private JDLocationListener mJdLocationListener = null;
    private Context mContext = null;
    private int mInterval = INTERVAL;

    public SystemLocClient(Context c) {
        this.mLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Without a receiver the fix is dropped before any conversion.
                if (mJdLocationListener != null) {
                    JDLocation jdLocation = revertLocation(location);
                    LocUtils.logd(TAG, "system backup:" + jdLocation.toString());
                    mJdLocationListener.onReceiveLocation(jdLocation);
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
                LocUtils.logd(TAG, "onProviderDisabled:" + provider);
                LocUtils.logd("onProviderDisabled:" + provider);
            }

            @Override
            public void onProviderEnabled(String provider) {
                LocUtils.logd(TAG, "onProviderEnabled:" + provider);
                LocUtils.logd("onProviderEnabled:" + provider);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                LocUtils.logd(TAG, "onStatusChanged:" + provider + " ,status:" + status);
            }

        };

        mContext = c;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Unlike the background client, the provider is fixed to "gps" whatever the fix's own
     * provider, and neither a location type nor cTime is set; coordinates still pass through
     * MapUtils.transform.
     */
    private JDLocation revertLocation(Location location) {
        JDLocation jl = new JDLocation();
        jl.setAccuracy(location.getAccuracy());
        jl.setAddress("");
        Map<String, Double> latlng = MapUtils.transform(location.getLongitude(), location.getLatitude());
        jl.setLongitude(latlng.get("lon"));
        jl.setLatitude(latlng.get("lat"));
        jl.setDirection(location.getBearing());
        jl.setProvince("");
        jl.setCity("");
        jl.setDistrict("");
        jl.setTown("");
        jl.setStreet("");
        jl.setStreetNo("");
        jl.setSpeed(location.getSpeed());
        jl.setTime("" + location.getTime());
        jl.setCityCode("");
        jl.setAltitude(location.getAltitude());
        jl.setProvider("gps");
        return jl;
    }

    /**
     * The value is stored before stop and start run; start then reloads mInterval from the stored
     * backup interval.
     */
    @Override
    public void setInterval(int interval) {
        mInterval = interval;
        stop();
        start();
    }

    @Override
    public void setLoctionListener(JDLocationListener jlistener) {
        this.mJdLocationListener = jlistener;
    }

    @Override
    public void start() {
        LocUtils.logd(TAG, "system backup location start!");
        LocUtils.logd("system backup location start!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_BACKUP_START);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);//不要求海拔
        criteria.setBearingRequired(false);//不要求方位
        criteria.setCostAllowed(true);//允许有花费
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);//中等耗电
        criteria.setSpeedRequired(true);//要求速度
        // Either fine or coarse permission is enough; with neither, start returns before mInterval
        // is refreshed.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            mInterval = ShareDataManager.getInstance().getBackupInterval();
            LocUtils.logd(TAG, "provider:gps,minChangeDistance:0,mInterval:" + mInterval);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        LocUtils.logd(TAG, "system backup location stop!");
        LocUtils.logd("system backup location stop!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_BACKUP_STOP);
    }
}
