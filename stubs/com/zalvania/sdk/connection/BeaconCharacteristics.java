// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the settings read from a connected beacon.
package com.zalvania.sdk.connection;

public class BeaconCharacteristics {
    public String uuid;
    public Integer major;
    public Integer minor;
}
