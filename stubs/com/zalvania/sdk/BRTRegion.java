// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a ranging region; null fields match any beacon.
package com.zalvania.sdk;

public class BRTRegion {
    public final String identifier;
    public final String uuid;
    public final String macAddress;
    public final Integer major;
    public final Integer minor;

    public BRTRegion(String identifier, String uuid, String macAddress, Integer major, Integer minor) {
        this.identifier = identifier;
        this.uuid = uuid;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
    }
}
