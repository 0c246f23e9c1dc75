package com.tencent.immortallocation.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class Utils {

    public static boolean isDebug = false; // 是否调试模式

    //小米
    public static final String SYS_MIUI = "sys_miui";
    //华为
    public static final String SYS_EMUI = "sys_emui";
    //魅族
    public static final String SYS_FLYME = "sys_flyme";

    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";


    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    /**
     * 获取系统的版本,及是哪一个系统
     */
    public static String[] getSystem() {
        // Returns {system, version}. Both stay empty strings when nothing matches or build.prop
        // cannot be read.
        String SYSTEM = "";
        String VERSION = "";
        String[] SYSTEM_VERSION = {SYSTEM, VERSION};
        try {
            Properties prop = new Properties();
            // Reads build.prop directly. An IOException returns the two empty strings.
            FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            // The checks run in order and the first group that matches wins.
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYSTEM = SYS_MIUI;//小米
                VERSION = prop.getProperty(KEY_MIUI_VERSION_NAME, null);
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYSTEM = SYS_EMUI;//华为
                // The version comes from system properties with a null default, so it can be null.
                VERSION = getSystemProperty(KEY_EMUI_VERSION, null);
            } else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                // VERSION stays an empty string in this branch.
                SYSTEM = SYS_FLYME;//魅族
            }
        } catch (IOException e) {
            e.printStackTrace();
            return SYSTEM_VERSION;
        }
        SYSTEM_VERSION[0] = SYSTEM;
        SYSTEM_VERSION[1] = VERSION;
        return SYSTEM_VERSION;
    }


    /**
     * 获取魅族手机系统标识
     */
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * 调用get方法
     */
    private static String getSystemProperty(String propName, String defaultValue) {
        // SystemProperties is reached through reflection, and any failure returns defaultValue.
        // The first argument to invoke is ignored for a static method.
        String value = defaultValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            value = (String) method.invoke(clz, propName, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 向SD卡写入调试数据
     */
    public static void writeFileToSD(Context context, String str) {
        // Does nothing unless isDebug is set.
        if (!isDebug) {
            return;
        }
        // The runtime permission is checked only above API 23. Without it the method returns
        // silently.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && context.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String date = sdf.format(new java.util.Date(System.currentTimeMillis()));
            File path = new File("/sdcard/TencentLocation/");      //外存路径
            File file = new File("/sdcard/TencentLocation/", "TencentLocationLog.txt");
            if (!path.exists()) {
                // mkdir creates only the last directory level.
                path.mkdir();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

            // Appends to the file. Each entry is date, tab, message, then CRLF.
            BufferedWriter bw = new BufferedWriter(new FileWriter(file, true));
            bw.write(date);
            bw.write("\t");
            bw.write(str);
            bw.write("\r\n");
            bw.flush();
            bw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdCardExist() {
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
    }

    /**
     * 获取sd地址
     */
    public static String getSdCardPath() {
        if (isSdCardExist()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // When storage is not mounted this returns fixed placeholder text, not a path.
        return "不适用";
    }

    /**
     * Returns true only on the first call until app data is cleared. It uses its own preference
     * file.
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("isFirstOpen", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = null;
        boolean isFirst = sharedPreferences.getBoolean("isFirst", true);
        editor = sharedPreferences.edit();
        if (isFirst) {
            editor.putBoolean("isFirst", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断服务是否开启
     */
    public static boolean checkService(Context context, String serviceStr) {
        // 获取系统服务
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // 最多获取多少个正在运行的服务
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(256);

        // Compares the process name, not the class name. getRunningServices returns at most 256
        // entries, and from Android 8.0 only the caller's own services.
        for (int i = 0; i < runningService.size(); i++) {

            if (runningService.get(i).process.equals(serviceStr)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean checkServiceIsAlive(Context context, String serviceName) {
        // 获取系统服务
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // 最多获取多少个正在运行的服务
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(256);

        // Compares the service class name, so serviceName must be fully qualified. At most 256
        // entries are returned, and from Android 8.0 only the caller's own.
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString().equals(serviceName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses a file separate from PreferenceData, so keys here never collide with those.
     */
    public static void putSharePreferenceData(Context context, String key, String data) {
        SharedPreferences sp = context.getSharedPreferences("trackSdkSP", Context.MODE_APPEND);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, data);
        e.commit();
    }

    /**
     * A missing key returns an empty string.
     */
    public static String getSharePreferenceData(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("trackSdkSP", Context.MODE_APPEND);
        return sp.getString(key, "");
    }

}
