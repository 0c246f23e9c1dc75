/*
 * Exposes native check and property methods and wraps several of them in static helpers that log
 * the result and turn failures into defaults ("" or false) rather than exceptions. The static
 * initializer attempts to load the native library before Java code can call any native method
 * here. getEnvVersionAddress is gated by two SecurityConfig switches, the second applying only on
 * API level Q. getUnidbgJava differs from the other helpers: on failure it throws
 * JmaValueException.ErrorValue.
 */
package com.jd.stat.common;

import android.os.Build;
import com.jd.stat.common.utils.JLog;
import com.jd.stat.security.SecurityConfig;

public class NativeInfo {

    public static native boolean checkInlinehook();

    public static native boolean checkInlineFuncHook();

    public static native boolean checkGotHook();

    public static native boolean checkFileRedirect();

    public static native boolean checkByRandomMethod();

    public static native boolean checkIsCopy(String name);

    /**
     * 检查当前进程是否被ptracer，被ptracer 则认为被做了动态调试
     *
     * @return boolean 是否检测到被跟踪
     */
    public static native boolean detectTaskTracerPid();

    public static native int getNoNewPrivs();

    public static native int getSecComp();

    public static native boolean getProcSelfMapsFd();

    public static native String getProp(String key);

    public static native String getMac();

    public static native String getUname(int i);


    public static native String nativeGetProcSelfexe();

    public static native boolean nativeCheckMagiskViaSocket();

    public static native long getStringMethodId();

    private static native String getEnvVersion();

    static {
        // Runs on first use of the class, so the load is attempted before any native method is
        // reached from Java.
        EncryptUtil.tryLoadLibrary();
    }

    /**
     * @return 环境版本，未开启或获取失败时为空
     */
    public static String getEnvVersionAddress() {
        // Config is checked before any native work, so "" means either disabled or failed.
        if (!SecurityConfig.getInstance().isEnvVersionEnabled()) {
            return "";
        }
        // The second switch matters only when SDK_INT equals Q (29); on API 30, for example, only
        // the first flag decides.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && !SecurityConfig.getInstance().isEnvVersionEnabledOnQ()) {
            return "";
        }
        try {
            // The load is attempted again before the call; any Throwable, such as
            // UnsatisfiedLinkError when the native method is missing, is logged and yields "".
            EncryptUtil.tryLoadLibrary();
            return getEnvVersion();
        } catch (Throwable e) {
            JLog.logInfo2("NativeInfo", e.getMessage());
            return "";
        }
    }

    /**
     * 获取进程的exe路径
     *
     * @return String 获取失败时为空
     */
    public static String getProcSelfexe() {
        String procSelfexe = "";
        // Any Throwable is ignored, leaving the "" default.
        try {
            procSelfexe = nativeGetProcSelfexe();
            JLog.logDebug("JDMob.Security.NativeInfo", "getProcSelfexe " + procSelfexe);
        } catch (Throwable e) {
            //ignore
        }
        return procSelfexe;
    }

    public static boolean checkMagiskViaSocket() {
        boolean ret = false;
        try {
            // On failure the error is logged and false is returned, so false can also mean the
            // call failed.
            ret = nativeCheckMagiskViaSocket();
            JLog.logDebug("JDMob.Security.NativeInfo", "checkMagiskViaSocket " + ret);
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.NativeInfo", e);
        }

        return ret;
    }

    public static String getUnidbgDetect() {
        String result = "";
        // Builds two flag characters: the first from checkIsCopy, the second from
        // checkByRandomMethod, e.g. "10" when only the first is true. Nothing is caught here, so a
        // native failure reaches the caller.
        result += (checkIsCopy("hello world") ? "1" : "0");
        result += (checkByRandomMethod() ? "1" : "0");
        return result;
    }

    public static boolean getUnidbgFD() {
        boolean fd = false;
        try {
            // Returns false both for a false result and on failure.
            fd = getProcSelfMapsFd();
            JLog.logDebug("JDMob.Security.NativeInfo", "getUnidbgFD:" + fd);
            return fd;
        } catch (Throwable t) {
            JLog.logError2("JDMob.Security.NativeInfo", t);
            return fd;
        }
    }

    public static String getUnameProperty(int type) {
        String property = "";
        try {
            property = getUname(type);
            JLog.logDebug("JDMob.Security.NativeInfo", "getUname:" + type + " " + property);
            return property;
        } catch (Throwable t) {
            JLog.logError2("JDMob.Security.NativeInfo", t);
            return property;
        }
    }

    public static long getUnidbgJava() {
        try {
            long id = getStringMethodId();
            JLog.logDebug("JDMob.Security.NativeInfo", "getStringMethodId " + id);
            return id;
        } catch (Throwable t) {
            JLog.logError2("JDMob.Security.NativeInfo", t);
            // A failure is rethrown rather than mapped to a default, so callers cannot confuse it
            // with any returned id, including 0.
            throw new JmaValueException.ErrorValue();
        }
    }
}
