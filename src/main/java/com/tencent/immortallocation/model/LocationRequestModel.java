package com.tencent.immortallocation.model;

import android.content.Context;
import android.os.Looper;

import com.tencent.immortallocation.util.PreferenceData;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 保存的request
 */
public class LocationRequestModel {

    /**
     * The receivers pass this shared listener to requestLocationUpdates when they restart
     * tracking.
     */
    public static TencentLocationListener mLocationListener;

    public static TencentLocationRequest mLocationRequest;

    public static final String REQUEST_INTERVAL_KEY = "request_interval_key"; // 轨迹定位间隔

    public static final String REQUEST_LEVEL_KEY = "request_level_key"; // 定位请求级别

    public static final String IS_ALLOW_CACHE_KEY = "is_allow_cache_key"; // 是否使用缓存

    public static final String IS_ALLOW_DIRECTION_KEY = "is_allow_direction_key"; // 是否允许方向

    public static final String IS_REQUEST_WITH_LOOPER = "is_request_with_looper"; // 是否用requestLocationUpdates(request, listener, looper) 带looper的方式

    public static Looper mLooper;

    /**
     * Builds a new request from the stored values and also replaces the shared mLocationRequest.
     * Keys never stored fall back to a 5000 ms interval, level 1 and direction off.
     */
    public static TencentLocationRequest restoreLocationRequest(Context context) {
        mLocationRequest = TencentLocationRequest.create();
        if (mLocationRequest != null) {
            mLocationRequest.setInterval(PreferenceData.getLong(context, REQUEST_INTERVAL_KEY, 5000));
            // The served SDK (7.2.8) keeps the cache setting itself: it has isAllowCache but no setAllowCache.
            mLocationRequest.setRequestLevel(PreferenceData.getInt(context,REQUEST_LEVEL_KEY, 1));
            mLocationRequest.setAllowDirection(PreferenceData.getBoolean(context, IS_ALLOW_DIRECTION_KEY, false));
        }
        return mLocationRequest;
    }

    /**
     * Writes the interval, level, cache and direction settings, each with its own synchronous
     * commit. A null context or a null request writes nothing.
     */
    public static void storeLocationRequest(Context context, TencentLocationRequest tencentLocationRequest) {
        if (context == null || tencentLocationRequest == null) {
            return;
        }
        PreferenceData.putLong(context,REQUEST_INTERVAL_KEY, tencentLocationRequest.getInterval());
        PreferenceData.putInt(context,REQUEST_LEVEL_KEY, tencentLocationRequest.getRequestLevel());
        PreferenceData.putBoolean(context,IS_ALLOW_CACHE_KEY, tencentLocationRequest.isAllowCache());
        PreferenceData.putBoolean(context,IS_ALLOW_DIRECTION_KEY, tencentLocationRequest.isAllowDirection());
    }
}
