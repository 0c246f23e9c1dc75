package com.weltetia.sdk.baseinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Stand-in for the weltetia BaseInfo device-info SDK, which no registry serves: only the members this app calls.
 * Reads the values from the platform (Build, Settings, PackageManager, ConnectivityManager, TelephonyManager)
 * through the context given to {@link #init}; without one, context-bound values are empty.
 */
public final class BaseInfo {

    private static volatile Context appContext;
    private static volatile boolean agreedPrivacy = true;

    private BaseInfo() {
    }

    private static volatile IPrivacyCheck privacyCheck;
    private static volatile IBackForegroundCheck backForegroundCheck;
    private static volatile IDataCacheScheme dataCacheScheme;

    public static void setPrivacyCheck(IPrivacyCheck check) {
        privacyCheck = check;
    }

    public static void setBackForegroundCheck(IBackForegroundCheck check) {
        backForegroundCheck = check;
    }

    public static void setDataCacheScheme(IDataCacheScheme scheme) {
        dataCacheScheme = scheme;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static boolean isAgreedPrivacy() {
        return agreedPrivacy;
    }

    public static void setAgreedPrivacy(boolean agreed) {
        agreedPrivacy = agreed;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** No OAID provider is linked here, so there is none to report. */
    public static String getOAID() {
        return "";
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    public static String getDeviceManufacture() {
        return nonNull(Build.MANUFACTURER);
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String[] getDeviceSuppportedABIs() {
        return Build.SUPPORTED_ABIS == null ? new String[0] : Build.SUPPORTED_ABIS;
    }

    public static String getAppPackageName() {
        Context context = appContext;
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getScreenWidth() {
        Context context = appContext;
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Context context = appContext;
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen size and density as "width*height*densityDpi". */
    public static String getDisplayMetrics() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels + "*" + dm.densityDpi;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "unknown", or "none" without a connection. */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        Context context = appContext;
        if (context == null) {
            return "unknown";
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "unknown";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "3g";
            }
        } catch (RuntimeException e) {
            return "unknown";
        }
    }

    public static String getSimOperator() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    /** The SIM's carrier name ("" when unknown). */
    public static String getSimOperatorName() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    private static PackageInfo packageInfo() {
        Context context = appContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
