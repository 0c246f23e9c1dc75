// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the ranging manager. There is no beacon radio
// here: the service is ready at once and each ranging pass reports no beacons.
package com.zalvania.sdk;

import android.content.Context;
import android.os.RemoteException;

import com.zalvania.sdk.service.RangingResult;

import java.util.ArrayList;

public class ZalvaNiaManager {
    private final Context context;
    private boolean enableBrightBeacon;
    private RangingListener rangingListener;
    private boolean connected;

    public ZalvaNiaManager(Context context) {
        this.context = context;
    }

    public void setEnableBrightBeacon(boolean enable) {
        this.enableBrightBeacon = enable;
    }

    public void setRangingListener(RangingListener listener) {
        this.rangingListener = listener;
    }

    public void connect(ServiceReadyCallback callback) {
        connected = true;
        if (callback != null) {
            callback.onServiceReady();
        }
    }

    public void startRanging(BRTRegion region) throws RemoteException {
        if (!connected) {
            throw new RemoteException("service not connected");
        }
        if (rangingListener != null) {
            rangingListener.onBeaconsDiscovered(new RangingResult(region, new ArrayList<ZalvaNia>()));
        }
    }

    public void stopRanging(BRTRegion region) throws RemoteException {
    }

    public void disconnect() {
        connected = false;
    }
}
