// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): how many access points (by BSSID) two scans share.
package wifi.scan;

import android.net.wifi.ScanResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanResultUtil {
    public static int countSame(List<ScanResult> a, List<ScanResult> b) {
        if (a == null || b == null) {
            return 0;
        }
        Set<String> seen = new HashSet<>();
        for (ScanResult r : b) {
            seen.add(r.BSSID);
        }
        int n = 0;
        for (ScanResult r : a) {
            if (seen.contains(r.BSSID)) {
                n++;
            }
        }
        return n;
    }
}
