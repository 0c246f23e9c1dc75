// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a beacon seen in a scan, by its MAC address, hardware type
// and iBeacon identity (uuid, major, minor).
package com.zalvania.sdk;

public class ZalvaNia {
    public String macAddress;
    public int hardwareType;
    public String uuid;
    public int major;
    public int minor;
    /** Signal strength in dBm and the power measured at 1 m, which the distance estimate uses. */
    public int rssi;
    public int measuredPower = -59;

    public ZalvaNia(String macAddress, int hardwareType) {
        this.macAddress = macAddress;
        this.hardwareType = hardwareType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getHardwareType() {
        return hardwareType;
    }
}
