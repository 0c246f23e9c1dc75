// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a GATT connection to one beacon. There is no
// beacon radio here, so connecting fails with an authentication error and no setting is written.
package com.zalvania.sdk.connection;

import android.content.Context;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;
import com.zalvania.sdk.ZalvaNiaConfig;

public class ZalvaNiaConnection {
    private final Context context;
    private final ZalvaNia beacon;
    private final ConnectionCallback callback;
    private boolean open;

    public ZalvaNiaConnection(Context context, ZalvaNia beacon, ConnectionCallback callback) {
        this.context = context;
        this.beacon = beacon;
        this.callback = callback;
    }

    public void connect() {
        open = false;
        callback.onAuthenticationError(new BRTThrowable(beacon == null ? "no beacon" : "no Bluetooth device " + beacon.macAddress, 133));
    }

    public void setBeaconCharacteristic(ZalvaNiaConfig config, WriteCallback writeCallback) {
        writeCallback.onError(new BRTThrowable("not connected", 133));
    }

    public void close() {
        open = false;
    }
}
