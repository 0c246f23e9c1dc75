package com.velvafen.mobile.delivery.pojo.entity;

/**
 * One row of the Bluetooth printer list: a bonded device, whether it is the connected one and
 * whether it was connected before (cached).
 */
public class DeviceListItemInfo {
    private String deviceName;
    private String macAddress;
    private boolean connected;
    private boolean cache;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
