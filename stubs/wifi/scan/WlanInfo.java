// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the connected Wi-Fi (BSSID, signal) and when it was read.
package wifi.scan;

public class WlanInfo {
    private final String bssid;
    private final int rssi;
    private final long time;

    public WlanInfo(String bssid, int rssi, long time) {
        this.bssid = bssid;
        this.rssi = rssi;
        this.time = time;
    }

    public String getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTime() {
        return time;
    }
}
