/*
 * Runs platform location updates for background tracking and turns each fix into a JDLocation for
 * one JDLocationListener. start picks the best enabled provider under fixed criteria and registers
 * the shared LocationListener. stop removes that registration, and updateLocationInterval runs
 * stop then start when a new interval differs from currentInterval. When speedSwitch is 1, each
 * fix is compared with mLastLocation through SpeedUtils, which can trigger that restart from
 * inside the listener itself. The two checkGpsStatus overloads reduce a satellite snapshot to an
 * average SNR, a count and an elevation ratio for ioDector, keeping the three strongest satellites
 * in a list guarded by satelliteLock.
 */
package com.jd.location.ilocation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jd.location.JDEBUG;
import com.jd.location.JDLocation;
import com.jd.location.JDLocationListener;
import com.jd.location.LocUtils;
import com.jd.location.MapUtils;
import com.jd.location.NetWorkManager;
import com.jd.location.ShareDataManager;
import com.jd.location.StatData;
import com.tencent.map.geolocation.official.TencentLocation;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SystemBackLocClient {
    private final static String TAG = "SystemBackLocClient";
    private static final int MSG_LOCATION_FEEDBACK = 79224;
    private static final int MSG_CHECK_LOCATION_FEEDBACK = 79225;


    private static final long MIN_INTERVAL_MS = 5000;    // 最小5秒
    private static final long BASE_INTERVAL_MS = 10000;    // 10秒
    private static final long MAX_INTERVAL_MS = 30000;    // 最大30秒
    private static final float MIN_DISTANCE_METERS = 200.0f;
    private LocationManager mLocationManager;
    private LocationListener mLocationListener;
    private SensorEventManager sensorEventManager;
    private IODector ioDector;

    // 缓存前3颗最优卫星的SNR
    private List<SatelliteInfo> top3Satellites = new ArrayList<>();
    /**
     * Guards top3Satellites; updateTop3Satellites, getTop3AverageSnr and getTop3Satellites each
     * hold it for the whole rewrite or read, so a reader never sees the list half cleared.
     */
    private final Object satelliteLock = new Object();

    /**
     * Single receiver of converted fixes; while null, fixes are still converted and still feed the
     * speed logic, but nothing is delivered.
     */
    private JDLocationListener mJdLocationListener = null;
    private GnssStatus.Callback mGpsGnssStatus = null;
    private GpsStatus.Listener mGpsStatusListener = null;

    private Context mContext = null;
    /**
     * Previous converted fix, replaced after every callback and handed to SpeedUtils with the new
     * fix, so on the very first fix it is null.
     */
    public JDLocation mLastLocation = null;
    /**
     * Average speed at the last interval change, not at the last fix: it is only updated when
     * SpeedUtils.shouldUpdateInterval accepts the new speed.
     */
    public float lastAvgSpeed = 0f;
    /**
     * Interval in ms of the active registration; start sets it only after requestLocationUpdates
     * returns, and updateLocationInterval compares against it to skip restarts that would change
     * nothing.
     */
    private long currentInterval = BASE_INTERVAL_MS;
    /**
     * Read once at construction from ShareDataManager and doubled.
     */
    public int bacgroundInterval = ShareDataManager.getInstance().getBackgroundInterval() * 2;
    private long startTime = -1;
    /**
     * Only the value 1 enables speed-driven interval changes; start re-reads it from
     * ShareDataManager, so a changed setting takes effect on the next start.
     */
    public int speedSwitch = ShareDataManager.getInstance().getSpeedSwitch();
    /**
     * Passed unparsed to SpeedUtils.calculateDynamicInterval and read only once, at construction.
     */
    public String speedThreshold = ShareDataManager.getInstance().getGpsSpeedThreshold();
    /**
     * True between a successful start and the next stop; start uses it to stop an existing
     * registration before registering again.
     */
    private boolean isStart = false;
    /**
     * GpsStatus path: takes the current snapshot from LocationManager and keeps satellites with
     * positive SNR and elevation. From them it derives the average SNR, the share of kept
     * satellites at 60 degrees or higher and the top-3 average, then hands all of it to ioDector.
     * Returns without any update when fine-location permission is missing or no status is
     * available.
     */
    private void checkGpsStatus(int event) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        GpsStatus mGpsStatus = mLocationManager.getGpsStatus(null);
        if (mGpsStatus == null) {
            return;
        }
        int maxSatellites = mGpsStatus.getMaxSatellites();
        Iterator<GpsSatellite> iters = mGpsStatus.getSatellites().iterator();

        int count = 0;
        float snrSum = 0;
        int elevationSum = 0;
        LocUtils.logd(TAG, "found satellite === " + maxSatellites);

        List<SatelliteInfo> currentSatellites = new ArrayList<>();

        // count rises only for kept satellites, so this bound limits accepted entries, not
        // iterations.
        while (iters.hasNext() && count <= maxSatellites) {
            GpsSatellite gpsSatellite = iters.next();
            int svid = gpsSatellite.getPrn(); // 卫星编号
            float snr = gpsSatellite.getSnr();     // 卫星SNR
            float elevation = gpsSatellite.getElevation(); // 卫星高度

            if (snr > 0 && elevation > 0) { // 过滤无效卫星（SNR=0表示不可用）
                float elevationFloat = elevation;
                if (elevationFloat >= 60) {
                    elevationSum++;
                }
                count++;
                snrSum += snr;

                currentSatellites.add(new SatelliteInfo(svid, snr, elevationFloat, 0)); // GPS卫星无法提供制式信息
            }
        }

        // Float division: with 2 of 5 kept satellites at 60 degrees or above the ratio is 0.4;
        // with no kept satellite both values are 0/0, which is NaN.
        float elevationRatio = (float) elevationSum / count;
        float avgSnr = snrSum / count;

        // An empty round leaves the previous top-3 list in place, so top3AvgSnr can describe an
        // earlier snapshot.
        if (!currentSatellites.isEmpty()) {
            updateTop3Satellites(currentSatellites);
        }
        float top3AvgSnr = getTop3AverageSnr();

        LocUtils.logd(TAG, "Original avgSnrGps: " + avgSnr + ", Top3 avgSnr: " + top3AvgSnr);

        // When non-empty, currentSatellites has already been sorted in place by descending SNR
        // inside updateTop3Satellites.
        ioDector.initGpsData(avgSnr, count, elevationRatio, top3AvgSnr, currentSatellites);

        // Sensor values are read only when the collect switch is 1 or in debug builds; their
        // return values are not kept here and any exception is only printed.
        if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
            try {
                sensorEventManager.getLightValue();
                sensorEventManager.getProximityValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The listener reads fields only at callback time. It delivers each fix before the speed
     * check, so the receiver still gets a fix that then triggers a restart.
     */
    public SystemBackLocClient(Context c, SensorEventManager manager, IODector i) {
        this.mLocationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                JDLocation jdLocation = revertLocation(location);
                LocUtils.logd(TAG, "system back success:" + jdLocation.toString());
                if (mJdLocationListener != null) {
                    mJdLocationListener.onReceiveLocation(jdLocation);
                }
                // When SpeedUtils judges the speed change large enough, calculateDynamicInterval
                // returns {interval, minDistance}, and updateLocationInterval restarts updates
                // with those values from inside this callback.
                if (speedSwitch == 1) {
                    float avgSpeed = SpeedUtils.getAvgSpeed(jdLocation, mLastLocation);
                    if (SpeedUtils.shouldUpdateInterval(avgSpeed, lastAvgSpeed)) {
                        int[] result = SpeedUtils.calculateDynamicInterval(avgSpeed, speedThreshold);
                        updateLocationInterval(result[0], result[1]);
                        lastAvgSpeed = avgSpeed;
                    }
                }
                // Stored after the speed check so the next callback measures against this fix.
                mLastLocation = jdLocation;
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
        this.sensorEventManager = manager;
        this.ioDector = i;
    }

    /**
     * Coordinates go through MapUtils.transform, and the address fields are left empty. Provider
     * is the fix's own provider and the type is 4.
     */
    private JDLocation revertLocation(Location location) {
        // time keeps the fix's own timestamp and cTime the wall clock at conversion, both as
        // decimal strings.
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
        jl.setcTime("" + System.currentTimeMillis());
        jl.setCityCode("");
        jl.setAltitude(location.getAltitude());
        jl.setProvider(location.getProvider());
        jl.setLocationType(4);
        return jl;
    }

    /**
     * Same shape as revertLocation but for a TencentLocation: coordinates are copied without
     * MapUtils.transform and the address fields come from the source.
     */
    private JDLocation revertTXLocation(TencentLocation location) {
        JDLocation jl = new JDLocation();
        jl.setAccuracy(location.getAccuracy());
        jl.setAddress(location.getAddress());
        jl.setLongitude(location.getLongitude());
        jl.setLatitude(location.getLatitude());
        jl.setDirection(location.getDirection());
        jl.setProvince(location.getProvince());
        jl.setCity(location.getCity());
        jl.setDistrict(location.getDistrict());
        jl.setTown(location.getTown());
        jl.setStreet(location.getStreet());
        jl.setStreetNo(location.getStreetNo());
        jl.setSpeed(location.getSpeed());
        jl.setTime("" + location.getTime());
        jl.setCityCode(location.getCityCode());
        jl.setAltitude(location.getAltitude());
        jl.setcTime("" + System.currentTimeMillis());
        jl.setProvider(location.getProvider());
        jl.setLocationType(4);
        return jl;
    }

    /**
     * Sorts the caller's list in place by descending SNR, then replaces the cache with its first
     * min(3, size) entries; for SNRs 20, 42, 35 and 38 the cache becomes 42, 38, 35.
     */
    private void updateTop3Satellites(List<SatelliteInfo> newSatellites) {
        synchronized (satelliteLock) {
            Collections.sort(newSatellites, new Comparator<SatelliteInfo>() {
                @Override
                public int compare(SatelliteInfo s1, SatelliteInfo s2) {
                    return Float.compare(s2.getSnr(), s1.getSnr());
                }
            });
            top3Satellites.clear();
            int satellitesCount = Math.min(3, newSatellites.size());
            for (int i = 0; i < satellitesCount; i++) {
                top3Satellites.add(newSatellites.get(i));
            }
            LocUtils.logd(TAG, "Top3 SNR Satellites updated:"); // 日志：当前Top3卫星
            for (int i = 0; i < top3Satellites.size(); i++) {
                LocUtils.logd(TAG, "  " + (i + 1) + ": " + top3Satellites.get(i)); // 日志：每个卫星信息
            }
        }
    }

    /**
     * Only enabled providers are considered, and getBestProvider may return null when none fits;
     * start then fails inside requestLocationUpdates and resets isStart.
     */
    public String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(true);
        return mLocationManager.getBestProvider(criteria, true);
    }

    // 提供获取当前Top3卫星平均SNR的方法（可选）
    public float getTop3AverageSnr() {
        // Mean of the cached SNRs, or 0 when the cache is empty; for 42, 38 and 35 it returns
        // 115/3, about 38.3, and fewer than three entries are averaged over their own count.
        synchronized (satelliteLock) {
            if (top3Satellites.isEmpty()) {
                return 0f;
            }
            float snrSum = 0;
            for (SatelliteInfo sat : top3Satellites) {
                snrSum += sat.getSnr();
            }
            return snrSum / top3Satellites.size();
        }
    }

    // 提供获取当前Top3卫星详细信息的方法（可选）
    public List<SatelliteInfo> getTop3Satellites() {
        synchronized (satelliteLock) {
            return new ArrayList<>(top3Satellites); // 返回副本，避免外部修改
        }
    }


    /**
     * Replaces any earlier receiver; passing null stops delivery without stopping updates.
     */
    public void setLoctionListener(JDLocationListener jlistener) {
        this.mJdLocationListener = jlistener;
    }

    /**
     * Restarting while active first runs stop, so the listener is removed and the stop status
     * saved before registering again. If requestLocationUpdates throws, isStart is reset and
     * currentInterval keeps its old value.
     */
    @SuppressLint("MissingPermission")
    public void start(long interval, float minChangeDistance) {
        if (isStart) {
            stop();
        }
        isStart = true;
        LocUtils.logd(TAG, "system back location start!");
        LocUtils.logd("system back location start!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_BACK_START);

        speedSwitch = ShareDataManager.getInstance().getSpeedSwitch();

        String provider = getBestProvider();
        try {
            LocUtils.logd(TAG, "startGps background, mInterval:" + interval + ", minChangeDistance:" + minChangeDistance + ",speedSwitch:" + speedSwitch);
            mLocationManager.requestLocationUpdates(provider, interval, minChangeDistance, mLocationListener);
            currentInterval = interval;
        }  catch (SecurityException e) {
            isStart = false;
            e.printStackTrace();
        } catch (Exception e) {
            isStart = false;
            e.printStackTrace();
        }
    }

    /**
     * Removes the listener registration and clears isStart; the stop status is logged and saved on
     * every call, even when nothing was running.
     */
    public void stop() {
        LocUtils.logd(TAG, "system back location stop!");
        LocUtils.logd("system back location stop!");
        LocUtils.saveStatusLog(StatData.SdkStatus.SYSTEM_BACK_STOP);
        mLocationManager.removeUpdates(mLocationListener);
        isStart = false;
    }

    /**
     * Restarts only when the interval differs, so a new minChangeDistance alone changes nothing.
     * newInterval is widened to long for the comparison, so 10000 against a current 10000 skips
     * the restart.
     */
    public void updateLocationInterval(int newInterval, float minChangeDistance) {
        if (newInterval != currentInterval) {
            try {
                stop();
                start(newInterval, minChangeDistance);
                LocUtils.logd(TAG, "更新采样间隔: " + newInterval + "ms");
            } catch (SecurityException e) {
                LocUtils.logd(TAG, "更新间隔失败: " + e.getMessage());
            }
        }
    }

    /**
     * GnssStatus path: same filtering and figures as the GpsStatus overload, but C/N0 in dB-Hz
     * serves as the SNR and each kept satellite records its constellation type. It walks every
     * reported satellite without a maximum.
     */
    private void checkGpsStatus(GnssStatus gpsStatus) {
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (gpsStatus == null) {
            return;
        }

        int satelliteCount = gpsStatus.getSatelliteCount(); // 当前可用卫星总数
        float totalSnr = 0;
        int usedCount = 0;
        int elevationSum = 0;
        List<SatelliteInfo> currentSatellites = new ArrayList<>(); // 当前轮次所有可用卫星

        for (int i = 0; i < satelliteCount; i++) {
            int svid = gpsStatus.getSvid(i); // 卫星编号
            float snr = gpsStatus.getCn0DbHz(i); // 卫星SNR
            float elevation = gpsStatus.getElevationDegrees(i); // 卫星高度
            int type = gpsStatus.getConstellationType(i); // 卫星制式

            if (snr > 0 && elevation > 0) {
                if (elevation >= 60) {
                    elevationSum++;
                }
                usedCount++;
                totalSnr += snr;

                currentSatellites.add(new SatelliteInfo(svid, snr, elevation, type));
            }
        }

        // As in the other overload, a round with no kept satellite gives 0/0, which is NaN, for
        // both values.
        float elevationCount = (float) elevationSum / (float) usedCount;
        float avgSnrGlo = totalSnr / usedCount;

        if (!currentSatellites.isEmpty()) {
            updateTop3Satellites(currentSatellites);
        }
        float top3AvgSnr = getTop3AverageSnr();

        LocUtils.logd(TAG, "Original avgSnrGps: " + avgSnrGlo + ", Top3 avgSnr: " + top3AvgSnr);

        this.ioDector.initGpsData(avgSnrGlo, usedCount, elevationCount, top3AvgSnr, currentSatellites);

        if (NetWorkManager.getCollectSwitch() == 1 || JDEBUG.DEBUG) {
            try {
                sensorEventManager.getLightValue();
                sensorEventManager.getProximityValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
