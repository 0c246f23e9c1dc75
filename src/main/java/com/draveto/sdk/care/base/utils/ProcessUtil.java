/*
 * Identifies the current process by finding its pid in ActivityManager's list of running app
 * processes. getProcessName and isMainProcess build on getProcessInfo, which gives null when the
 * context, the service or the list is missing or no entry matches; getProcessName then returns an
 * empty string.
 */
package com.draveto.sdk.care.base.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 进程信息
 */
public class ProcessUtil {
    private ProcessUtil() {

    }

    @SuppressLint("WrongConstant")
    public static ActivityManager.RunningAppProcessInfo getProcessInfo(Context context) {
        if (null == context) {
            return null;
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (null == processInfos || processInfos.isEmpty()) {
            return null;
        }

        int myPid = android.os.Process.myPid();
        // A linear search; the first entry whose pid equals this process's pid wins.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return info;
            }
        }

        return null;
    }

    public static String getProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo processInfo = getProcessInfo(context);
        if (null != processInfo) {
            return processInfo.processName;
        }
        return "";
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // Secondary processes are named with a colon, e.g. "pkg:remote". An empty name from a
        // failed lookup also counts as the main process.
        return !processName.contains(":");
    }
}
