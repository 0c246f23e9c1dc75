/*
 * Static holder for device facts and user identifiers used by the rest of the service.
 * getDeviceId(Context) settles on one device id per process under a lock: it reads an id from the
 * file given by FileUtils.getDevicesDir, or else generates a UUID and writes it there, or else
 * falls back to ANDROID_ID or a random UUID. init stores that id in sDeviceId for the no-argument
 * getter and fills in the OS and build fields. The user id, site id and device id fields are plain
 * setters fed by ClientManager.
 */
package com.jd.location;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.UUID;

public class DeviceInfoUtils {
    private static final String TAG = "DeviceUtils";
    public static int sOsType = 1;
    public static String sOsVer = "";
    public static String sDevBrand = "";
    public static String sDevModel = "";
    public static String userId = "";
    public static String userSiteId = "";
    public static String userDeviceId = "";
    private static final Object sLock = new Object();
    private static String sDeviceId = "";
    /**
     * Null until getDeviceId(Context) first runs; after that it holds the resolved id for the rest
     * of the process.
     */
    private static String sCachedUniqueId = null;
    public static int netWorkType;

    public static void initBaseInfoSDK(final Context context) {
    }

    /**
     * Negative bytes are shifted by 256 into 0..255 and values below 16 get a leading zero, so -1
     * gives "ff" and 10 gives "0a", two characters per byte.
     */
    private static String bytesToHex(byte[] arrayOfByte, boolean isUpperCase) {
        StringBuffer buf = new StringBuffer();
        int i;
        for (i = 0; i < arrayOfByte.length; i++) {
            int j = arrayOfByte[i];
            if (j < 0)
                j += 256;
            if (j < 16)
                buf.append("0");
            buf.append(Integer.toHexString(j));
        }
        if (isUpperCase)
            return buf.toString().toUpperCase();
        return buf.toString().toLowerCase();
    }

    private static String getAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty id or the single hard-coded value is treated as unusable and replaced by a
            // random UUID, which is not saved and so changes from one process to the next.
            if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                LocUtils.logd(TAG, "Invalid ANDROID_ID detected, generating fallback random ID");
                return UUID.randomUUID().toString();
            }
            LocUtils.logd(TAG, "Got ANDROID_ID: " + androidId);
            return androidId;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the setting yields "unknown".
            return "unknown";
        }
    }

    /**
     * Build values are read lazily, once the cached field is found empty.
     */
    public static String getDeviceBrand() {
        if (TextUtils.isEmpty(sDevBrand))
            sDevBrand = Build.BRAND;
        return sDevBrand;
    }

    /**
     * Returns "" until init has run.
     */
    public static String getDeviceId() {
        return sDeviceId;
    }

    /**
     * The source string is hashed with the platform default charset; "" is returned if hashing
     * fails.
     */
    private static String getMD5(String source, boolean isUpperString) {
        String md5Hash;
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            md5Hash = bytesToHex(messagedigest.digest(source.getBytes()), isUpperString);
        } catch (Exception exception) {
            if (JDEBUG.DEBUG)
                exception.printStackTrace();
            md5Hash = "";
        }
        return md5Hash;
    }

    public static int getNetWorkType() {
        return netWorkType;
    }

    private static String getOrCreatePersistentUuid(Context context) {
        String uuid = readDeviceID(context);
        if (!TextUtils.isEmpty(uuid)) {
            LocUtils.logd(TAG, "Loaded persistent UUID: " + uuid);
            return uuid;
        } else {
            // Dashes become underscores, so the 36-character UUID keeps its length with four
            // underscores.
            uuid = UUID.randomUUID().toString().replace("-", "_");
            if (saveDeviceID(uuid, context)) {
                LocUtils.logd(TAG, "Generated and saved new persistent UUID: " + uuid);
            } else {
                LocUtils.logd(TAG, "Failed to write persistent UUID to file.");
                // A failed write returns "", which makes getDeviceId fall back to ANDROID_ID
                // instead of using an id that would not survive a restart.
                uuid = "";
            }
        }
        return uuid;
    }

    public static int getOsType() {
        return sOsType;
    }

    public static String getOsVer() {
        if (TextUtils.isEmpty(sOsVer))
            sOsVer = Build.VERSION.RELEASE;
        return sOsVer;
    }

    public static String getSystemModel() {
        if (TextUtils.isEmpty(sDevModel))
            sDevModel = Build.MODEL;
        return sDevModel;
    }

    public static String getUserDeviceId() {
        return userDeviceId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserSiteId() {
        return userSiteId;
    }

    /**
     * Must run before getDeviceId() returns anything but ""; the other fields go through their
     * lazy getters.
     */
    public static void init(Context context) {
        sDeviceId = getDeviceId(context);
        sOsType = getOsType();
        sOsVer = getOsVer();
        sDevBrand = getDeviceBrand();
        sDevModel = getSystemModel();
    }

    /**
     * Reads the whole file as the id; any failure, including a missing file, returns "", which
     * makes the caller generate a new id.
     */
    private static String readDeviceID(Context context) {
        File file = FileUtils.getDevicesDir(context);
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "UTF-8");
            Reader reader = new BufferedReader(inputStreamReader);
            int read;
            // Characters are appended as read with no trimming, so the file must hold exactly the
            // id.
            while ((read = reader.read()) > -1) {
                sb.append((char) read);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
            return "";
        }
    }

    /**
     * Overwrites the file with the id alone, matching what readDeviceID expects.
     */
    private static boolean saveDeviceID(String id, Context context) {
        File file = FileUtils.getDevicesDir(context);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            Writer writer = new OutputStreamWriter(fos, "UTF-8");
            writer.write(id);
            writer.close();
            return true;
        } catch (Exception e) {
            if (JDEBUG.DEBUG)
                e.printStackTrace();
            return false;
        }
    }

    public static void setNetWorkType(int networktype) {
        netWorkType = networktype;
    }

    public static void setUserDeviceId(String deviceId) {
        userDeviceId = deviceId;
    }

    public static void setUserId(String newUserId) {
        userId = newUserId;
    }

    public static void setUserSiteId(String siteId) {
        userSiteId = siteId;
    }

    /**
     * The lock keeps concurrent first callers from each generating and writing a different UUID;
     * later calls return the cached value without touching the file.
     */
    public static String getDeviceId(Context context) {
        synchronized (sLock) {
            if (sCachedUniqueId != null && !sCachedUniqueId.isEmpty())
                return sCachedUniqueId;

            String uuid = getOrCreatePersistentUuid(context);

            if (TextUtils.isEmpty(uuid)) {
                uuid = getAndroidId(context);
            }

            sCachedUniqueId = uuid;
            return uuid;
        }
    }
}
