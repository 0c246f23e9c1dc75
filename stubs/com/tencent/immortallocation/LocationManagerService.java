package com.tencent.immortallocation;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Stand-in for the resident service of Tencent's immortal-location module (no registry serves it; the first
 * commit holds the module's receivers, model and utils but not this class): the receivers bind it and, once
 * it is connected, hand it the stored request, which it passes on to the served location SDK.
 */
public class LocationManagerService extends Service {

    private final LocationServiceBinder binder = new LocationServiceBinder();

    public class LocationServiceBinder extends Binder {
        public LocationManagerService getService() {
            return LocationManagerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        return TencentLocationManager.getInstance(this).requestLocationUpdates(request, listener);
    }
}
