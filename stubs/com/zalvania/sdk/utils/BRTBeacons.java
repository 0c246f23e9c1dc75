// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the vendor's list of first-generation hardware
// types is not known here, so every beacon is taken as a later one (its firmware service is the V2 one).
package com.zalvania.sdk.utils;

public class BRTBeacons {
    public static boolean isBrightBeaconBase1(int hardwareType) {
        return false;
    }
}
