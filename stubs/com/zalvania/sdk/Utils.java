// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the distance estimate of a beacon, in metres,
// from its signal strength and measured power (the usual log-distance formula).
package com.zalvania.sdk;

public class Utils {
    public static double computeAccuracy(ZalvaNia beacon) {
        if (beacon.rssi == 0) {
            return -1.0;
        }
        double ratio = beacon.rssi * 1.0 / beacon.measuredPower;
        if (ratio < 1.0) {
            return Math.pow(ratio, 10);
        }
        return 0.89976 * Math.pow(ratio, 7.7095) + 0.111;
    }
}
