// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the states of a connection to one beacon.
package com.zalvania.sdk.connection;

import com.zalvania.sdk.BRTThrowable;

public interface ConnectionCallback {
    void onAuthenticated(BeaconCharacteristics beaconChar);

    void onAuthenticationError(BRTThrowable throwable);

    void onDisconnected();
}
