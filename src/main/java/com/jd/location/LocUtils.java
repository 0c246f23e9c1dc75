package com.jd.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shared state and small helpers of the location SDK: log switch, status log, interval and
 * switches set by the server answers, the sensor values last read, and the upload paths.
 */
public class LocUtils {
    private static final String TAG = "JDLocation";

    /** Default location interval (ms) until the server or the client sets one. */
    public static int LocInterval = 2000;

    /** Upload paths. No host is known to this build: they stay empty until set. */
    public static String UPLOAD_URL_LOCATION = "";
    public static String UPLOAD_URL_WIFI = "";
    public static String UPLOAD_URL_FILE = "";
    public static String UPLOAD_URL_LOG = "";
    public static String UPLOAD_URL_EVENT = "";
    public static String UPLOAD_URL_CASE_EVENT = "";
    public static String UPLOAD_URL_JUDGE = "";
    public static String UPLOAD_URL_POSITION = "";
    public static String UPLOAD_URL_LICENCE = "";
    public static String UPLOAD_URL_MAP_MATCHING = "";

    /** Feature switches of the service. */
    public static boolean openWifiScan = true;
    public static boolean openThirdLocation = true;
    public static boolean openBeaconLocation = false;
    public static boolean openDoubleProcess = false;
    public static boolean openRemoteMusic = false;
    public static boolean openNotification = false;

    /** Battery level last read (percent), -1 when not read since the last upload. */
    public static int batteryValue = -1;

    /** Status log, one line per SDK status (see {@link StatData.SdkStatus#toString()}). */
    public static List<String> logList = Collections.synchronizedList(new ArrayList<String>());
    private static final int MAX_STATUS_LOG = 100;

    /** Notification the foreground service shows; its click listener is called from NotificationUtils. */
    public static ForegroundNotification foregroundNotification;

    private static Context sContext;
    private static int sLogFileConfig = 0;
    private static int sSrcId = 0;
    private static int sLocationInterval = -1;
    private static int sLocationType = 0;
    private static int sSdkChangeInterval = 0;
    private static int sEncryptType = 0;
    private static int sEncryptScope = 0;
    private static boolean sLocationVerify = false;
    /** The XOR key the SDK encrypts with; none is known to this build. */
    private static String sXorEnKey = "";

    private static float sStepValue = -1f;
    private static float sStepDetectorValue = -1f;
    private static final int MAX_PRESSURE_VALUES = 60;
    private static final LinkedList<Float> sPressureValues = new LinkedList<Float>();

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void logd(String msg) {
        logd(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        if (JDEBUG.DEBUG || sLogFileConfig > 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void setLogFileConfig(int config) {
        sLogFileConfig = config;
    }

    /** Reads an int system property (0 when unset or not a number). */
    public static int readProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, name, "0");
            return Integer.parseInt(String.valueOf(v).trim());
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void saveStatusLog(StatData.SdkStatus status) {
        if (status == null) {
            return;
        }
        synchronized (logList) {
            logList.add(status.toString());
            while (logList.size() > MAX_STATUS_LOG) {
                logList.remove(0);
            }
        }
    }

    public static void clearAllStatusLog() {
        logList.clear();
    }

    public static int getSrcId() {
        return sSrcId;
    }

    public static void setSrcId(int srcId) {
        sSrcId = srcId;
    }

    /** The interval the server set, else the default {@link #LocInterval}. */
    public static int getLocationInterval() {
        return sLocationInterval > 0 ? sLocationInterval : LocInterval;
    }

    public static void setLocationInterval(int interval) {
        sLocationInterval = interval;
    }

    public static int getLocationType() {
        return sLocationType;
    }

    public static void setLocationType(int locationType) {
        sLocationType = locationType;
    }

    public static int getSdkChangeInterval() {
        return sSdkChangeInterval;
    }

    public static void setSdkChangeInterval(int interval) {
        sSdkChangeInterval = interval;
    }

    /** 0: the uploads are plain, 1: encrypted. */
    public static int getEncryptType() {
        return sEncryptType;
    }

    public static void setEncryptType(int encryptType) {
        sEncryptType = encryptType;
    }

    public static int getEncryptScope() {
        return sEncryptScope;
    }

    public static void setEncryptScope(int encryptScope) {
        sEncryptScope = encryptScope;
    }

    public static String getXOREnKey() {
        return sXorEnKey;
    }

    public static boolean isLoationVerify() {
        return sLocationVerify;
    }

    public static void setLoationVerify(boolean verify) {
        sLocationVerify = verify;
    }

    public static long getBtFreqReq() {
        return NetWorkManager.getBtFreqReq();
    }

    /** True when the device has a phone radio (not a scanner terminal without one). */
    public static boolean isPhone() {
        Context c = sContext;
        if (c == null) {
            return true;
        }
        try {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        } catch (Exception e) {
            return true;
        }
    }

    /** Night: from 23:00 to 6:00 local time. */
    public static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour < 6;
    }

    /** 1: the app may start itself, 0: not, -1: unknown (no API tells it). */
    public static int isAutoStart() {
        return -1;
    }

    /** 1: battery optimizations are ignored for this app, 0: not, -1: unknown. */
    public static int isIgnoringBatteryOptimizations() {
        Context c = sContext;
        if (c == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return -1;
        }
        try {
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            return pm != null && pm.isIgnoringBatteryOptimizations(c.getPackageName()) ? 1 : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** 1: a location permission is granted, 0: not, -1: unknown. */
    public static int isHasLocationPermission() {
        Context c = sContext;
        if (c == null) {
            return -1;
        }
        boolean fine = c.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = c.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return fine || coarse ? 1 : 0;
    }

    /** Starts the companion service of the double-process mode. */
    public static void startDoubleService(Context context) {
        Intent intent = new Intent(context, LocLocalService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public static void setStepValue(float value) {
        sStepValue = value;
    }

    public static String getStepValue() {
        return sStepValue < 0 ? "" : String.valueOf(sStepValue);
    }

    public static void setStepDetectorValue(float value) {
        sStepDetectorValue = value;
    }

    public static String getStepDetectorValue() {
        return sStepDetectorValue < 0 ? "" : String.valueOf(sStepDetectorValue);
    }

    public static void setPressureValue(float value) {
        synchronized (sPressureValues) {
            sPressureValues.add(value);
            while (sPressureValues.size() > MAX_PRESSURE_VALUES) {
                sPressureValues.removeFirst();
            }
        }
    }

    /** The pressure values read since the last clear, comma separated. */
    public static String getPressureValueListString() {
        StringBuilder sb = new StringBuilder();
        synchronized (sPressureValues) {
            for (Float v : sPressureValues) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    public static void clearPressureValueList() {
        synchronized (sPressureValues) {
            sPressureValues.clear();
        }
    }

    /** "k1=v1&k2=v2" of the map, "" for none. */
    public static String mapValuesToString(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> e = it.next();
            sb.append(e.getKey()).append('=').append(e.getValue());
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }
}
