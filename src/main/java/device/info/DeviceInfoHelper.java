/*
 * Gathers device and environment facts through standalone static methods that share no state and
 * need no call order. Some methods read kernel and system files under /proc, /sys and /system,
 * others query Android system services or Build fields, and several check runtime permissions
 * before touching a service. Most methods that touch files or services catch their own exceptions
 * and return a fallback (an empty string, -1, false or a partly filled result object), printing
 * stack traces only when DebugConfig.isDebug() is true. getCpuInfo is the one chain: it reads
 * /proc/cpuinfo, hands the text to parseCpuInfo, then attaches getCpuFrequency's reading.
 */
package device.info;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.detect.model.AppInfo2;
import app.detect.model.ProbeResult;
import app.detect.model.ScanInfo;

/**
 * desc   : 设备信息获取的工具类
 */
public class DeviceInfoHelper {

    /**
     * 获取厂商提供的无线固件版本号,
     * 先读取系统属性"gsm.version.baseband",
     * 如过没有,则通过getRadioVersion()方法获取. android4.0支持
     */
    public static String getRadioVersion() {
        String radio;
        try {
            // The hidden SystemProperties.get(key, default) is reached by reflection and, being
            // static, is invoked with a null receiver; the empty default makes a missing property
            // come back as an empty string.
            Class clazz = Class.forName("android.os.SystemProperties");
            Object instance = null;
            Method get = clazz.getMethod("get",
                    new Class[]{String.class, String.class});
            radio = (String) get.invoke(instance,
                    new Object[]{"gsm.version.baseband", ""});
            // The Build.getRadioVersion fallback runs only on API 14 and later; on older releases
            // an empty property stays empty.
            if (TextUtils.isEmpty(radio)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    radio = Build.getRadioVersion();
                }
            }
        } catch (Exception e) {
            radio = "";
        }
        // Null is turned into an empty string, so callers get either a value or "" and never null.
        return radio == null ? "" : radio;
    }

    /**
     * 主板名称
     */
    public static String getHardwareName() {
        String str = "", str2 = "", result = "";
        FileReader fr = null;
        BufferedReader localBufferedReader = null;
        try {
            // Builds the whole of /proc/cpuinfo as one string, each line followed by a newline; if
            // reading fails, str2 stays empty and the parse below is skipped, so the result is "".
            fr = new FileReader("/proc/cpuinfo");
            localBufferedReader = new BufferedReader(fr);
            while ((str = localBufferedReader.readLine()) != null) {
                str2 += str + "\n";
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            if (!"".equals(str2)) {
                // Skips past the first "Hardware" (8 chars), then past ": " to the value, and cuts
                // at the next newline; e.g. "Hardware\t: Qualcomm\n" gives "Qualcomm". Every line
                // was given a trailing newline above, so that newline is always found.
                str2 = str2.substring(str2.indexOf("Hardware") + 8);
                result = str2.substring(str2.indexOf(":") + 2);
                result = result.substring(0, result.indexOf("\n"));
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取固件日期, 也就是/system/build.prop文件的最后一次修改时间
     */
    public static long getBuildPropModified() {
        // Returns -1 when the file is absent or an exception occurs; otherwise the result is
        // lastModified's epoch milliseconds.
        long modified = -1;
        try {
            File file = new File("/system/build.prop");
            if (file.exists()) {
                modified = file.lastModified();
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return modified;
    }

    /**
     * 系统开机的时间,毫秒值
     */
    public static long getBootTimeMillis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Subtracts the time since boot (elapsedRealtimeNanos, which counts deep sleep,
            // divided by 1000000 to get ms) from wall-clock now; e.g. now = 10,000,000 ms with
            // 3,600,000,000,000 ns elapsed gives 6,400,000. That clock call needs API 17, so older
            // releases get -1.
            return System.currentTimeMillis() - (SystemClock.elapsedRealtimeNanos() / 1000000);
        }
        return -1;
    }

    /**
     * 获取Build的Fingerprint
     */
    public static String getBuildFingerprint() {
        return Build.FINGERPRINT;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static AppInfo2 getCpuInfo() {
        RandomAccessFile reader = null;
        String cpuInfo = "";
        try {
            // Only the first 1024 bytes of /proc/cpuinfo are taken, in a single read call; any
            // text past that point never reaches parseCpuInfo.
            byte[] bytes = new byte[1024];
            reader = new RandomAccessFile("/proc/cpuinfo", "r");
            reader.read(bytes);
            cpuInfo = new String(bytes);
            // Bytes the read did not fill stay zero, so the text is cut at the first NUL char to
            // drop that padding.
            int index = cpuInfo.indexOf(0);
            if (index != -1) {
                cpuInfo = cpuInfo.substring(0, index);
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    if (DebugConfig.isDebug()) {
                        ignored.printStackTrace();
                    }
                }
            }
        }
        // If the read failed, cpuInfo is empty and parseCpuInfo returns a blank AppInfo2. The
        // timestamp field then holds the current cpu0 frequency (or -1), not a time.
        AppInfo2 cpu = parseCpuInfo(cpuInfo);
        cpu.timestamp = getCpuFrequency();
        return cpu;
    }

    /**
     * 当前cpu频率,实时变化
     */
    public static long getCpuFrequency() {
        FileReader reader = null;
        BufferedReader reader2 = null;
        long value;
        try {
            // Parses one number from cpu0's scaling_cur_freq file. A missing file, a null first
            // line (trim then throws) or non-numeric text all end in the catch and return -1, and
            // the finally block still closes whatever was opened.
            reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            reader2 = new BufferedReader(reader);
            value = Long.parseLong(reader2.readLine().trim());
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

    /**
     * 解析/proc/cpuinfo的内容
     */
    public static AppInfo2 parseCpuInfo(String cpuInfo) {
        AppInfo2 cpu = new AppInfo2();
        // Null or empty input returns an AppInfo2 with its fields left at their defaults.
        if (cpuInfo == null || "".equals(cpuInfo)) {
            return cpu;
        }

        try {
            // The architecture comes from the first match in the order ARMv5, ARMv6, ARMv7, ARMv8,
            // Intel; e.g. text holding both "ARMv7" and "ARMv8" gives armv7. With no match, detail
            // stays unset.
            if (cpuInfo.contains("ARMv5")) {
                cpu.detail = "armv5";
            } else if (cpuInfo.contains("ARMv6")) {
                cpu.detail = "armv6";
            } else if (cpuInfo.contains("ARMv7")) {
                cpu.detail = "armv7";
            } else if (cpuInfo.contains("ARMv8")) {
                cpu.detail = "armv8";
            } else if (cpuInfo.contains("Intel")) {
                cpu.detail = "x86";
            }

            String[] lines = cpuInfo.split("\n");
            int index = 0;
            String variantValue;
            String modelName;
            String hardwareName;

            // Each line is tested against all three keys, so when a key appears on several lines
            // (e.g. one block per core) the last line wins.
            for (String line : lines) {
                if (line.contains("CPU variant")) {
                    index = line.indexOf(": ");
                    if (index >= 0) {
                        index += 2;
                        variantValue = line.substring(index);
                        try {
                            // Integer.decode accepts hex, so "CPU variant\t: 0x1" gives level 1. A
                            // decoded 0 is raised to 1, and text that does not parse also gives 1.
                            cpu.level = Integer.decode(variantValue);
                            cpu.level = (cpu.level == 0 ? 1 : cpu.level);
                        } catch (NumberFormatException ignore) {
                            cpu.level = 1;
                        }
                    }
                }

                if (line.contains("model name")) {
                    index = line.indexOf(": ");
                    if (index >= 0) {
                        index += 2;
                        modelName = line.substring(index);
                        cpu.summary = modelName;
                    }
                }

                // Matches any line containing "Hardware" and takes everything after the first ": "
                // untrimmed, so trailing spaces or a carriage return are kept.
                if (line.contains("Hardware")) {
                    index = line.indexOf(": ");
                    if (index >= 0) {
                        index += 2;
                        hardwareName = line.substring(index);
                        cpu.label = hardwareName;
                    }
                }
            }
        } catch (Exception ex) {
            if (DebugConfig.isDebug()) {
                ex.printStackTrace();
            }
        }
        return cpu;
    }

    /**
     * 内核版本号
     */
    public static String getKernelVersion() {
        FileReader fr = null;
        String version = "";
        try {
            // A missing file returns "" at once, before any reader exists that would need closing.
            fr = new FileReader("/proc/version");
        } catch (FileNotFoundException e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return "";
        }
        BufferedReader localBufferedReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            localBufferedReader = new BufferedReader(fr, 8192);
            String line;
            while ((line = localBufferedReader.readLine()) != null) {
                // Lines are joined with no separator between them.
                builder.append(line);
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        } finally {
            if (localBufferedReader != null) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    if (DebugConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            if (!"".equals(builder.toString())) {
                // Takes the token after the first "version " up to the next space; e.g. "Linux
                // version 4.14.117-perf (build@host)" gives "4.14.117-perf". If no space follows,
                // substring throws and the empty default is returned.
                String base = builder.substring(builder.indexOf("version ") + 8);
                version = base.substring(0, base.indexOf(" "));
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * 设备名称, 取不到时返回主板名称
     */
    public static String getDeviceName(Context context) {
        String name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The "device_name" global setting is read only on API 17 and later. Older releases
            // and an unset value both fall back to Build.BOARD. Nothing here is caught, so a null
            // context throws to the caller.
            name = Settings.Global.getString(context.getContentResolver(), "device_name");
        } else {
            name = "";
        }
        return TextUtils.isEmpty(name) ? Build.BOARD : name;
    }

    /**
     * 设备电量,0~100, 以及是否在充电
     */
    public static ProbeResult getBatteryInfo(Context context) {
        ProbeResult result = new ProbeResult();
        try {
            // Registering a null receiver returns the sticky ACTION_BATTERY_CHANGED intent right
            // away without subscribing to later updates.
            Intent batteryIntent = context.registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // Both the CHARGING and FULL states count as charging.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
            int level = batteryIntent.getExtras().getInt("level");
            int scale = batteryIntent.getExtras().getInt("scale");
            // Integer percent of level over scale; e.g. level 45 with scale 50 gives 90. A zero
            // scale throws ArithmeticException, which is caught before code is assigned.
            result.code = level * 100 / scale;
            // found carries the charging state and code the percentage.
            if (isCharging) {
                result.found = true;
            } else {
                result.found = false;
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * WIFI信息, 附近WIFI列表需要定位权限
     */
    public static ScanInfo getWifiInfo(Context mContext) {
        ScanInfo scanResult = new ScanInfo();
        try {
            // Connection details need both the network-state and Wi-Fi-state permissions; without
            // them the ScanInfo comes back with no fields set.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {

                WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // title gets the BSSID, content the SSID with its quote marks removed, and source
                // the dotted IP, or "" when the address is 0.
                scanResult.title = wifiInfo.getBSSID();
                scanResult.content = wifiInfo.getSSID().replace("\"", "");
                scanResult.source = formatIpAddress(wifiInfo.getIpAddress());

                // The nearby-network list is added only when both coarse and fine location are
                // granted; otherwise note stays unset.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    List<ScanResult> list = wifiManager.getScanResults();

                    Collections.sort(list, new Comparator<ScanResult>() {
                        @Override
                        public int compare(ScanResult o1, ScanResult o2) {
                            // Sorts by descending level, i.e. strongest first: for o1 at -70 and
                            // o2 at -40 the result is 30, so o1 is placed after o2.
                            return o2.level - o1.level;
                        }
                    });

                    // Keeps at most the three strongest as "SSID-level," each, trailing comma
                    // included; e.g. "home--42,cafe--67,", since the level's minus sign follows
                    // the separator.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < list.size(); i++) {
                        if (i < 3) {
                            builder.append(list.get(i).SSID + "-" + list.get(i).level);
                            builder.append(",");
                        } else {
                            break;
                        }
                    }
                    scanResult.note = builder.toString();
                }
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return scanResult;
    }

    /**
     * 从int类型的ip地址转换成我们常用的十进制格式
     */
    public static String formatIpAddress(int address) {
        // 0 is treated as no address and gives an empty string.
        if (address == 0) {
            return "";
        }
        // The lowest byte is printed first, so 0x0100A8C0 becomes 192.168.0.1. Masking with 0xFF
        // after each shift removes sign-extended bits from the top byte.
        return ((address & 0xFF)
                + "." + ((address >> 8) & 0xFF)
                + "." + ((address >> 16) & 0xFF)
                + "." + (address >> 24 & 0xFF));
    }

    /**
     * 获取设备的网络大类
     */
    public static String getNetworkType(Context context) {
        String type = "";
        try {
            // Returns "" when either state permission is missing, when there is no active network,
            // or when the active network is neither Wi-Fi nor mobile.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {

                ConnectivityManager connManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info == null) {
                    return "";
                }

                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "WIFI";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Known mobile subtypes map to 2G, 3G or 4G. Any other subtype becomes 3G only
                    // when its name is TD-SCDMA, WCDMA or CDMA2000, ignoring case; any other name
                    // leaves the result empty.
                    int networkType = info.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            type = "3G";
                            break;
                        default:
                            String subtypeName = info.getSubtypeName();
                            if (subtypeName.equalsIgnoreCase("TD-SCDMA") ||
                                    subtypeName.equalsIgnoreCase("WCDMA") ||
                                    subtypeName.equalsIgnoreCase("CDMA2000")) {
                                type = "3G";
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return type;
    }

    /**
     * 获取基站信息
     */
    public static String getCellInfo(Context mContext) {
        String objCellInfo = "";
        try {
            // Without both coarse and fine location permission, the result is "".
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                CellLocation cellLocation = telManager.getCellLocation();
                // CDMA phones give "baseStationId,networkId"; any other phone type is treated as
                // GSM and gives "cid,lac". A null cell location or a location of the other class
                // throws inside the try, and the result stays empty.
                if (telManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        CdmaCellLocation cdmacell = (CdmaCellLocation) cellLocation;
                        objCellInfo = cdmacell.getBaseStationId() + "," + cdmacell.getNetworkId();
                    }
                } else {
                    GsmCellLocation gsmcell = (GsmCellLocation) cellLocation;
                    objCellInfo = gsmcell.getCid() + "," + gsmcell.getLac();
                }
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return objCellInfo;
    }

    /**
     * 获取该应用的版本
     */
    public static String getAppVersionName(Context mContext) {
        String version = "";
        try {
            PackageManager pm = mContext.getPackageManager();
            // Reads this app's own package entry; any failure is swallowed without logging and
            // leaves "".
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 获取当前设备是否打开了GPS或者网络定位服务
     */
    public static boolean isLocationEnabled(Context mContext) {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // True when either the GPS or the network provider is on; any exception gives false.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * 是否处于网络漫游状态
     */
    public static boolean isNetworkRoaming2(Context mContext) {
        boolean isRoaming = false;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service throws on this call, and the catch leaves the result
            // false.
            isRoaming = telephonyManager.isNetworkRoaming();

        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return isRoaming;

    }

    /**
     * 获取当前的屏幕亮度百分比, 失败时返回-1
     */
    public static int getScreenBrightness(Context mContext) {
        int screenBrightness = -1;
        try {
            // Without a default argument, getInt throws SettingNotFoundException when the setting
            // is absent, so -1 is returned.
            int intBrightness = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // The raw value is divided by 255, scaled to a percent and truncated; e.g. 128 gives
            // 50 (50.19 cut down).
            screenBrightness = (int) (intBrightness / 255.0f * 100);
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return screenBrightness;
    }

    /**
     * 屏幕旋转度数
     */
    public static String getScreenRotation(Context mContext) {
        String orientation = "";
        try {
            WindowManager windowManager =
                    (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            // Maps the default display's rotation constant to a label such as "90度"; a value
            // outside the four cases leaves "".
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    orientation = "0度";
                    break;
                case Surface.ROTATION_90:
                    orientation = "90度";
                    break;
                case Surface.ROTATION_180:
                    orientation = "180度";
                    break;
                case Surface.ROTATION_270:
                    orientation = "270度";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return orientation;
    }

    /**
     * 获取设备声音音量百分比,非各个设备自身的音量大小值
     */
    public static int getVolumePercent(Context mContext) {
        int volumne = -1;
        try {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // Uses the system stream's current and maximum levels, dividing as floats so the ratio
            // is not cut to 0 first; e.g. 5 of 7 gives 71 after truncation. Any exception leaves
            // -1.
            volumne = (int) (((float) audioManager.getStreamVolume(
                    AudioManager.STREAM_SYSTEM) / (float) audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_SYSTEM)) * 100);

        } catch (Exception e) {
            if (DebugConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        return volumne;
    }

    /**
     * 该库的版本号
     */
    public static String getLibraryVersion() {
        return "2.2";
    }

}
