package app.device2;

import android.content.Context;

import com.weltetia.sdk.baseinfo.BaseInfo;

public class WifiMacUtil {
    /**
     * Returns "" when the value is null or the call throws.
     */
    public static String getWifiMac(Context context) {
        String mac = "";
        try {
            String s = BaseInfo.getWifiMacAddressForDeviceFinger();
            if (s != null) {
                mac = s;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mac;
    }
}
