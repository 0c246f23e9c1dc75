/*
 * Reports whether a network is usable, lazily caching the ConnectivityManager obtained from the
 * static context. Until context is assigned, every check answers true.
 */
package com.jd.stat.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    private static ConnectivityManager connectivityManager;
    public static boolean overrideAvailable = false;
    public static Context context;

    /**
     * 设置网络状态覆盖标志。
     */
    public static void setOverrideAvailable(boolean overrideAvailable) {
        ConnectivityChecker.overrideAvailable = overrideAvailable;
    }

    /**
     * 检查网络是否可用。
     * <p>
     * 无法获取网络状态时（无 Context、无 ConnectivityManager 或查询异常）返回 true。
     *
     * @return 如果网络可用返回 true，否则返回 false。
     */
    public static boolean isNetworkAvailable() {
        // The manager is fetched once and then reused by later calls.
        if (connectivityManager == null){
            if(context==null){
                return true;
            }

            connectivityManager =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager == null){
            return true;
        }
        try {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Connected or connecting counts as available. A missing active network gives false,
            // while a query exception gives true.
            return (info != null && info.isConnectedOrConnecting());
        }catch (Exception e){
            return true;
        }
    }
}
