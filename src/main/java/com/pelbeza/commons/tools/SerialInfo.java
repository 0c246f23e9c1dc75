package com.pelbeza.commons.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import app.util3.DeviceIdUtil;
import app.util3.SharedPrefs;

/**
 * The device and app identifiers that the older requests and logs send: the phone's IMEI and IMSI
 * where the system still gives them (else ""), the Android id, an id kept for this install, the
 * manifest's meta-data and the app version.
 */
public class SerialInfo extends ManifestUtils {

    private static final String KEY_UUID = "serial_info_uuid";

    private SerialInfo() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        return DeviceIdUtil.getAndroidId(context);
    }

    /** The IMEI, else the Android id, else the id of this install. */
    public static String getDeviceId(Context context) {
        String id = getIMEI(context);
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
        }
        return TextUtils.isEmpty(id) ? getUUId(context) : id;
    }

    public static String getUniqueId(Context context) {
        return getDeviceId(context);
    }

    /** A random id made on first use and kept for this install. */
    public static synchronized String getUUId(Context context) {
        SharedPrefs prefs = SharedPrefs.getDefaultInstance();
        String id = prefs.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.putString(KEY_UUID, id);
        }
        return id;
    }

    /** Apps cannot read the Wi-Fi MAC address since Android 6; the system answers this fixed value. */
    public static String getMacAddress() {
        return "02:00:00:00:00:00";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
