package com.tencent.immortallocation;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Stand-in for the client of Tencent's immortal-location module (no registry serves it; the first commit
 * holds the module's receivers, model and utils but not this class): one per process, it passes location
 * requests and their removal on to the served location SDK.
 */
public class TencentLocationClient {

    private static TencentLocationClient sInstance;
    private final TencentLocationManager manager;

    private TencentLocationClient(Context context) {
        manager = TencentLocationManager.getInstance(context);
    }

    public static synchronized TencentLocationClient getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TencentLocationClient(context.getApplicationContext());
        }
        return sInstance;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return manager.requestLocationUpdates(request, listener, looper);
    }

    public void removeUpdates(TencentLocationListener listener) {
        manager.removeUpdates(listener);
    }
}
