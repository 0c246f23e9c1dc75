/*
 * Answers debugging questions about the running app from four sources: the platform debugger flag,
 * the debuggable bit in the application info, the TracerPid line of the process status file, and
 * the global ADB setting. isBeingDebugged chains the first three and stops at the first positive
 * check, and the composite, status-file and ADB checks report false on failure rather than
 * throwing.
 */
package app.device2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 检测调试状态
 */
public class DebugDetector {

    /**
     * 是否连接了调试器
     */
    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();
    }

    /**
     * 检测是否存在debug标志
     */
    public static boolean isAppDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 检测TracerPid
     */
    public static boolean isTracerPresent() {
        boolean isTracer = false;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/"
                    + android.os.Process.myPid() + "/status"));
            String line;
            // Stays empty when no TracerPid line is found, and the comparison below counts that as
            // traced, since only the exact text 0 means no tracer.
            String tracerPid = "";
            while ((line = reader.readLine()) != null) {
                if (line.contains("TracerPid")) {
                    // Takes everything after the first colon and trims it, so a line such as
                    // TracerPid:\t1234 yields 1234.
                    tracerPid = line.substring(line.indexOf(":") + 1, line.length()).trim();
                    break;
                }
            }
            reader.close();
            isTracer = !TextUtils.equals("0", tracerPid);
        } catch (Exception e) {
            // An unreadable status file counts as not traced.
            return false;
        }
        return isTracer;
    }

    /**
     * 检测是否在调试
     */
    public static boolean isBeingDebugged(Context context) {
        boolean result = false;
        // A null context yields false without running any check, including the status-file check
        // that needs no context.
        if (context != null) {
            try {
                // Checks run in a fixed order (debuggable flag, attached debugger, status file),
                // and a later one runs only when all earlier ones returned false.
                result = isAppDebuggable(context);
                if (result) {
                    result = true;
                } else {
                    result = isDebuggerAttached();
                    if (result) {
                        result = true;
                    } else {
                        result = isTracerPresent();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    /**
     * 是否开启adb调试
     *
     * @param context context
     * @return boolean
     */
    public static boolean isAdbEnabled(Context context) {
        boolean result = false;
        try {
            // A missing setting defaults to 0, any positive value means ADB is on, and a failing
            // resolver lookup also leaves false.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ADB_ENABLED, 0) > 0) {
                result = true;
            } else {
                result = false;
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

}
