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

    /** The SDK's configuration; this app configures no invoke controller, so it is null. */
    public static final class Config {
        private volatile com.weltetia.sdk.baseinfo.callbacks.InvokeController invokeController;

        public com.weltetia.sdk.baseinfo.callbacks.InvokeController getInvokeController() {
            return invokeController;
        }
    }

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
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

    public static String getAppName() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** SHA-1 of the app's first signing certificate as lowercase hex ("" when unreadable). */
    @SuppressWarnings("deprecation")
    public static String getAppSignatureHash() {
        Context context = appContext;
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The foreground hook given to {@link #setBackForegroundCheck}; without one the app counts as in front. */
    public static boolean isAppForeground() {
        IBackForegroundCheck check = backForegroundCheck;
        return check == null || check.isAppForeground();
    }

    /** The Android id, only once the user has agreed to the privacy terms. */
    public static String getAndroidIdForDeviceFinger() {
        IPrivacyCheck check = privacyCheck;
        return check != null && !check.isUserAgreed() ? "" : getAndroidId();
    }

    /** No MAC address is readable by apps since Android 6, so the platform's placeholder. */
    public static String getWifiMacAddressForDeviceFinger() {
        return "02:00:00:00:00:00";
    }

    /** The serial number; "unknown" where the platform withholds it. */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getHardwareSerialNo() {
        try {
            return nonNull(Build.getSerial());
        } catch (RuntimeException e) {
            return nonNull(Build.SERIAL);
        }
    }

    public static String getBootloaderVersion() {
        return nonNull(Build.BOOTLOADER);
    }

    public static String getCountry() {
        return nonNull(java.util.Locale.getDefault().getCountry());
    }

    public static String getLanguage() {
        return nonNull(java.util.Locale.getDefault().getLanguage());
    }

    public static String getTimeZoneID() {
        return nonNull(java.util.TimeZone.getDefault().getID());
    }

    public static String getDeviceName() {
        return nonNull(Build.DEVICE);
    }

    public static String getDeviceProductName() {
        return nonNull(Build.PRODUCT);
    }

    public static String getHardwareName() {
        return nonNull(Build.HARDWARE);
    }

    public static String getHostName() {
        return nonNull(Build.HOST);
    }

    /** Milliseconds since boot, sleep included. */
    public static long getElapsedRealtime() {
        return android.os.SystemClock.elapsedRealtime();
    }

    public static String getCPUNum() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /** The "Hardware" (or first "model name") line of /proc/cpuinfo, "" when unreadable. */
    public static String getCpuName() {
        String model = "";
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                if (key.equals("Hardware")) {
                    return line.substring(colon + 1).trim();
                }
                if (key.equals("model name") && model.isEmpty()) {
                    model = line.substring(colon + 1).trim();
                }
            }
        } catch (java.io.IOException e) {
            return model;
        }
        return model;
    }

    /** cpu0's current frequency in kHz, "-1" when unreadable. */
    public static String getCpuCurFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    /** cpu0's maximum frequency in kHz, "-1" when unreadable. */
    public static String getCPUMaxFreq() {
        return readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /** Total memory in bytes, from the activity manager. */
    public static long getMemTotalSize() {
        Context context = appContext;
        if (context == null) {
            return 0;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** Size in bytes of the shared external storage, 0 when it is not mounted. */
    public static long getExternalStorageSize() {
        try {
            java.io.File dir = android.os.Environment.getExternalStorageDirectory();
            return dir == null ? 0 : new android.os.StatFs(dir.getPath()).getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Size in bytes of the data partition. */
    public static long getRomSize() {
        try {
            return new android.os.StatFs(android.os.Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The installed packages, only once the user has agreed to the privacy terms. */
    public static java.util.List<PackageInfo> getInstalledPkgs(Context context, int flags) {
        IPrivacyCheck check = privacyCheck;
        if (context == null || (check != null && !check.isUserAgreed())) {
            return new java.util.ArrayList<>();
        }
        return context.getPackageManager().getInstalledPackages(flags);
    }

    /** No OAID provider is linked here, so there is no earlier OAID either. */
    public static String getLastOAID() {
        return "";
    }

    /** Whether an OAID could be had: never, without a provider. */
    public static boolean getOAIDStatus() {
        return false;
    }

    private static String readFirstLine(String path) {
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(path))) {
            String line = reader.readLine();
            return line == null ? "-1" : line.trim();
        } catch (java.io.IOException e) {
            return "-1";
        }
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
