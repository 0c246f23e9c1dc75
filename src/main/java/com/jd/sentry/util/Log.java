/*
 * Logging facade in which every method has an empty body, so no call produces output, whatever the
 * switches hold. Callers check the master switch LOGSWITCH together with one per-area switch
 * before building a message, as in LOGSWITCH && LOGSWICTH_WEBVIEW, which also skips the string
 * concatenation.
 */
package com.jd.sentry.util;

/**
 * 日志工具,各方法均不输出任何内容
 */
public class Log {

    private static final String TAG = "JDPerM-Shooter";

    /**
     * Master switch. As an unset static boolean it starts false, so guarded messages are not even
     * built until something sets it.
     */
    public static boolean LOGSWITCH;//日志开关

    //日志分开隔离关闭
    public static boolean LOGSWICTH_BLOCK = true;
    /**
     * The per-area switches start true, so once LOGSWITCH is on, every area is enabled unless one
     * is turned off.
     */
    public static boolean LOGSWICTH_START_UP = true;//启动流程
    public static boolean LOGSWICTH_NETWORK = true;//tcp/http开关
    public static boolean LOGSWICTH_SOCKET = true;//socket开关
    public static boolean LOGSWICTH_ACTIVITY = true;//页面展示等属性开关
    public static boolean LOGSWICTH_WEBVIEW = true;//h5开关
    public static boolean LOGSWICTH_REPORT_STRATEGY = true;//上报策略

    /**
     * The overloads follow one pattern for each level: content alone, tag plus content, and info
     * or tag plus a Throwable. None of them does anything.
     */
    public static void v(String content) {
    }

    public static void w(String content) {
    }

    public static void e(String content) {
    }

    public static void d(String content) {
    }

    public static void i(String content) {
    }

    public static void s(String content) {
    }

    public static void v(String tag, String content) {
    }

    public static void w(String tag, String content) {
    }

    public static void e(String tag, String content) {
    }

    public static void d(String tag, String content) {
    }

    public static void i(String tag, String content) {
    }

    public static void s(String type, String content) {
    }

    public static void v(String info, Throwable content) {
    }

    public static void v(String tag, String info, Throwable content) {
    }

    public static void w(String info, Throwable content) {
    }

    public static void w(String tag, String info, Throwable content) {
    }

    public static void w(Throwable content) {
    }


    public static void e(String info, Throwable content) {
    }

    public static void e(String tag, String info, Throwable content) {
    }

    public static void e(Throwable content) {
    }

    public static void i(String info, Throwable content) {
    }

    public static void i(String tag, String info, Throwable content) {
    }

    public static void d(String info, Throwable content) {
    }

    public static void d(String tag, String info, Throwable content) {
    }


    public static void s(String info, Throwable content) {
    }

    public static void s(String type, String info, Throwable content) {
    }


}
