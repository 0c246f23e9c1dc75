/*
 * Wraps network and SIM lookups so callers always get a string: BaseInfo values fall back to an
 * empty string when the call throws, and the Wi-Fi check reports the text true or false,
 * defaulting to false.
 */
package app.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltetia.sdk.baseinfo.BaseInfo;

/**
 * 获取网络信息
 */
public class NetworkUtils2 {

    // ==============================================获取网络信息==============================================

    /**
     * 从BaseInfo获取网络类型
     */
    public static String getNetworkType() {
        String result = "";
        try {
            result = BaseInfo.getNetworkType();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * 是否连接了WIFI（WLAN）
     *
     * @param context1 context
     * @return "true"或"false"
     */
    public static String isWifiConnected(final Context context1) {
        // A null context returns false without touching the connectivity service.
        String result = "false";
        if (context1 != null) {
            try {
                // Falls back to the passed context when getApplicationContext returns null.
                Context baseContext = context1.getApplicationContext();
                if (baseContext == null) {
                    baseContext = context1;
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) baseContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // getActiveNetworkInfo describes only the default network, so Wi-Fi that is
                    // connected but not the default reports false.
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    // The network must be available, connected and of type TYPE_WIFI; mobile,
                    // ethernet or no active network all leave false.
                    if (activeNetInfo != null && activeNetInfo.isAvailable()
                            && activeNetInfo.isConnected()) {
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            // 网络连接上，明确是WIFI
                            result = "true";
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * Operator display name from BaseInfo, or an empty string when the call throws.
     */
    public static String getSimOperatorName() {
        String result = "";
        try {
            result = BaseInfo.getSimOperatorName();
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * The SIM operator code (MCC + MNC, e.g. "46000") from BaseInfo, with an empty string on
     * failure.
     */
    public static String getCarrierCode() {
        String result = "";
        try {
            result = BaseInfo.getSimOperator();
        } catch (Throwable ignored) {
        }
        return result;
    }
}
