// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the settings written to a beacon.
package com.zalvania.sdk;

public class ZalvaNiaConfig {
    public String uuid;
    public int major;
    public int minor;
    public int devolMode;
    public int adIntervalMillis;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setdevolMode(int devolMode) {
        this.devolMode = devolMode;
    }

    public void setAdIntervalMillis(int adIntervalMillis) {
        this.adIntervalMillis = adIntervalMillis;
    }
}
