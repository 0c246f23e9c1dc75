/*
 * Keeps a short rolling cache of rider location fixes and decides whether the rider has stayed
 * within a small area. recordLocation checks each fix and stamps it with
 * SystemClock.elapsedRealtime. isRiderClustered later takes the cached records and keeps those
 * inside a configured time window. It then requires a minimum count and a speed ceiling before
 * passing the records to isClustered for a centroid-distance test. Failures in recording, reading
 * or clustering are logged and become no record, an empty list or false rather than being thrown.
 */
package app.map.geo;

import android.os.SystemClock;

import com.velvafen.mobile.android.module.locate.bean.LocationInfo;
import com.velvafen.mobile.delivery.pojo.aoi.ExtentConfigs;
import com.pelbeza.commons.tools.DevUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.permission.BoundedQueue;
import app.common.permission.DistanceCalculator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**定位数据缓存管理*/
public final class RiderLocationRecordCacheManager {

    /**
     * A shared cache created with a capacity argument of 30, written by addRecord and read through
     * toList in getLocationRecords.
     */
    public final static BoundedQueue<LocationRecord> recordCache = new BoundedQueue<>(30);

    public static final RiderLocationRecordCacheManager INSTANCE = new RiderLocationRecordCacheManager();

    public final void recordLocation(@Nullable LocationInfo locationInfo) {
        Object result;
        Throwable failure = null;
        try {
            if (locationInfo == null) {
                return;
            }

            // The latitude and longitude bounds are inclusive. A NaN coordinate fails every
            // comparison, so it is dropped.
            if (locationInfo.getLatitude() >= -90 && locationInfo.getLatitude() <= 90 &&
                    locationInfo.getLongitude() >= -180 && locationInfo.getLongitude() <= 180) {
                addRecord(new LocationRecord(
                        locationInfo.getLatitude(),
                        locationInfo.getLongitude(),
                        locationInfo.getSpeed(),
                        SystemClock.elapsedRealtime()
                ));
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = null;
            failure = e;
        }
        Throwable error = failure;
        if (error != null) {
            DevUtil.e("RiderLocationRecordCacheManager", "addLocationRecord e:" + error.getMessage(), new Object[0]);
        }
    }

    public final void addRecord(@NotNull LocationRecord record) {
        recordCache.add(record);
    }

    // 所有定位点到平均中心点的距离都不超过半径时视为聚集
    public final boolean isClustered(List<LocationRecord> records, double radius) {
        Object result;
        Throwable failure = null;
        try {
            boolean clustered = false;
            // An empty list stays false. Otherwise the centre is the arithmetic mean of latitudes
            // and longitudes, and one point farther than radius from it makes the result false.
            if (!records.isEmpty()) {
                double sumLat = 0.0;
                double sumLng = 0.0;
                for (LocationRecord record : records) {
                    sumLat += record.getLat();
                    sumLng += record.getLng();
                }
                double avgLat = sumLat / records.size();
                double avgLng = sumLng / records.size();
                clustered = true;
                for (LocationRecord record : records) {
                    if (DistanceCalculator.calculateSphereDistance(avgLat, avgLng, record.getLat(), record.getLng()) > radius) {
                        clustered = false;
                        break;
                    }
                }
            }
            result = clustered;
        } catch (Throwable e) {
            result = null;
            failure = e;
        }
        Throwable error = failure;
        if (error != null) {
            DevUtil.e("RiderLocationRecordCacheManager", "checkCluster e:" + error.getMessage(), new Object[0]);
        }
        // Any exception counts as not clustered.
        return (Boolean) (failure != null ? Boolean.FALSE : result);
    }

    @NotNull
    public final List<LocationRecord> getLocationRecords() {
        Object result;
        Throwable failure = null;
        try {
            result = recordCache.toList();
        } catch (Throwable e) {
            result = null;
            failure = e;
        }
        Throwable error = failure;
        if (error != null) {
            DevUtil.e("RiderLocationRecordCacheManager", "getLocationRecords e:" + error.getMessage(), new Object[0]);
        }
        // On failure the caller gets an empty list, which isRiderClustered treats as not
        // clustered.
        return (List<LocationRecord>) (failure != null ? CollectionsKt.emptyList() : result);
    }

    public final boolean isRiderClustered(@Nullable ExtentConfigs map) {
        if (map == null) {
            return false;
        }
        Double speedDuration = map.getSpeedDuration();
        // A missing duration, max speed or radius becomes 0. With a max speed of 0, any positive
        // speed fails the check.
        double duration = speedDuration != null ? speedDuration.doubleValue() : 0.0;
        Double speedLimit = map.getMaxSpeed();
        double maxSpeed = speedLimit != null ? speedLimit.doubleValue() : 0.0;
        Double radius = map.getClusterRadius();
        double clusterRadius = radius != null ? radius.doubleValue() : 0.0;
        List<LocationRecord> records = this.getLocationRecords();
        if (records.isEmpty()) {
            return false;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // The duration is in seconds: 60 gives a window starting 60000 ms ago. The start is
        // clamped at 0 when uptime is shorter than the window.
        long startTime = RangesKt.coerceAtLeast(currentTime - (long) (duration * 1000), 0L);
        List<LocationRecord> recentRecords = new ArrayList<>();
        for (LocationRecord record : records) {
            if (record.getTimestamp() >= startTime) {
                recentRecords.add(record);
            }
        }
        Integer minRecordCount = map.getMinRecordCount();
        // With no configured minimum, at least 30 records must fall inside the window.
        int minRecords = minRecordCount != null ? minRecordCount : 30;
        if (recentRecords.size() < minRecords) {
            return false;
        }
        List<LocationRecord> speedList = new ArrayList<>();
        for (LocationRecord record : recentRecords) {
            // Negative speeds are left out of the speed check, and if none remain the result is
            // false. The cluster test below still uses every record in the window.
            if (record.getSpeed() >= 0) {
                speedList.add(record);
            }
        }
        if (speedList.isEmpty()) {
            return false;
        }
        // 任一速度超过上限即不视为聚集
        for (LocationRecord record : speedList) {
            if (record.getSpeed() > maxSpeed) {
                return false;
            }
        }
        return this.isClustered(recentRecords, clusterRadius);
    }
}
