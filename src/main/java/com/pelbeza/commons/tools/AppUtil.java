package com.pelbeza.commons.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.List;

import app.util3.DeviceUtils;

/**
 * The older screens' app and process helpers: installed apps, process names and ids, the version.
 */
public class AppUtil {

    private AppUtil() {
    }

    /** The package names of the apps the user installed. */
    public static int getUID(Context context) {
        return context.getApplicationInfo().uid;
    }

    public static List<String> getInstalledPackage(Context context) {
        return DeviceUtils.getUserAppPackageNames(context);
    }

    /** The name of the process with the pid, or "" when it is not running. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return "";
    }

    /** The pid of the process of that name, or -1 when it is not running. */
    public static int getProcessPid(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(processName)) {
                    return process.pid;
                }
            }
        }
        return -1;
    }

    public static void killProcess(int pid) {
        android.os.Process.killProcess(pid);
    }

    public static String getVersionName(Context context) {
        return SerialInfo.getVersionName(context);
    }

    public static boolean isLOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
