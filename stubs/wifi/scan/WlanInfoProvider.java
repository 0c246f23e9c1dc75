// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the connected Wi-Fi, read from the system
// (again when asked to refresh, or when none was read yet).
package wifi.scan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WlanInfoProvider {
    private static volatile WlanInfo last;

    public static WlanInfo getLastWlanInfo() {
        return last != null ? last : getWlanInfo(true);
    }

    public static WlanInfo getWlanInfo(boolean refresh) {
        if (refresh || last == null) {
            try {
                WifiManager wm = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    last = new WlanInfo(info.getBSSID(), info.getRssi(), System.currentTimeMillis());
                }
            } catch (Throwable ignored) {
            }
        }
        return last;
    }
}
