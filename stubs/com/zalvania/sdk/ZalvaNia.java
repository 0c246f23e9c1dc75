// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): a beacon seen in a scan, by its MAC address and hardware type.
package com.zalvania.sdk;

public class ZalvaNia {
    public String macAddress;
    public int hardwareType;

    public ZalvaNia(String macAddress, int hardwareType) {
        this.macAddress = macAddress;
        this.hardwareType = hardwareType;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getHardwareType() {
        return hardwareType;
    }
}
