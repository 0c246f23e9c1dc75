package com.pelbeza.commons.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * The older screens' network state: connected or not, Wi-Fi or mobile and its generation, the carrier
 * and the signal level, and whether GPS is on. Calls without a context use {@link Container}'s.
 */
public class NetworkUtil {

    /** The last signal level read by {@link #getSignalStrengths()}, 0 (none) to 4 (full); -1 unknown. */
    public static int signal = -1;

    protected NetworkUtil() {
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkWIFI(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (another mobile type) or "NONE". */
    public static String getNetWorkTypeStr(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    public static String getNetworkType() {
        return getNetWorkTypeStr(Container.getContext());
    }

    /** The mobile network's own type name ("LTE", "HSPA"...), or "" on Wi-Fi or none. */
    public static String getNetworkSubTypeName() {
        NetworkInfo info = activeInfo(Container.getContext());
        return info == null || info.getSubtypeName() == null ? "" : info.getSubtypeName();
    }

    /** The carrier's name, or "" when there is none. */
    public static String getWirelessCarriers() {
        TelephonyManager tm = telephony();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Reads the current signal level into {@link #signal} and returns it. */
    public static int getSignalStrengths() {
        TelephonyManager tm = telephony();
        if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                SignalStrength strength = tm.getSignalStrength();
                signal = strength == null ? -1 : strength.getLevel();
            } catch (SecurityException e) {
                signal = -1;
            }
        }
        return signal;
    }

    public static boolean getGpsEnabled() {
        Context context = Container.getContext();
        LocationManager lm = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private static TelephonyManager telephony() {
        Context context = Container.getContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
