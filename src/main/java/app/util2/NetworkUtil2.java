/*
 * Answers connectivity questions from the active network of the application's ConnectivityManager.
 * A missing manager or a failed lookup counts as no network. isAvailable and isConnected do not
 * use their Context argument.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.upgrade.core.AppCore;

public class NetworkUtil2 {

    /**
     * Null when the application is unavailable or the service lookup throws.
     */
    public static ConnectivityManager getConnectivityManager() {
        ConnectivityManager java;
        try {
            java = (ConnectivityManager) AppCore.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Throwable th) {
            th.printStackTrace();
            java = null;
        }

        return java;
    }

    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
        if (connectivityManager == null) {
            return null;
        }
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception ignore) {
        }
        return networkInfo;
    }

    //有没有网络
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo networkInfo = getActiveNetworkInfo(connectivityManager);
        // A network that is still connecting counts as available.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    //是否wifi连接
    public static boolean isWifiConnected() {
        boolean bool = false;
        ConnectivityManager connectivityManager = getConnectivityManager();
        NetworkInfo activeNetworkinfo = getActiveNetworkInfo(connectivityManager);
        // Returns early when no network is active, before the per-type lookups.
        if (activeNetworkinfo == null || !activeNetworkinfo.isConnectedOrConnecting()) {
            return false;
        }
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        NetworkInfo.State wifiState = null;
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            wifiState = wifiInfo.getState();
        }
        // True when the Wi-Fi network is connected or connecting, whichever network is active.
        bool = wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING;
        return bool;
    }

    public static boolean isAvailable(Context context) {
        return isNetworkAvailable();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable();
    }

}
