// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the CPU load. Android no longer lets an app read
// /proc/stat, so the load is unknown (-1).
package wifi.scan;

public class CpuMonitor {
    public static double getCpuLoad() {
        return -1;
    }
}
