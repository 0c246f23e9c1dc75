package jd.jszt.jimcommonsdk.log;

import android.content.Context;

import java.io.File;

import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;

/**
 * Stand-in for the log facade of the jd.jszt IM SDK, which no registry serves; it sits in src beside the SDK's copied
 * parts rather than in stubs/, as it hands on to the SDK's own default log (jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils,
 * in the tree). Only the members the IM classes call.
 */
public final class LogProxy {

    private LogProxy() {
    }

    public static void d(String tag, String msg) {
        LogUtils.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        LogUtils.d(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        LogUtils.i(tag, msg, throwable);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LogUtils.e(tag, msg, throwable);
    }

    public static StringBuilder getTrackInfo(Throwable throwable) {
        return LogUtils.getTrackInfo(throwable);
    }

    /** Turns writing the log to files on or off; the files go under the app's files folder. */
    public static void setNeedPrintFile(Context context, boolean needPrintFile) {
        LogUtils.setNeedPrintToFile(context, needPrintFile, context.getFilesDir().getAbsolutePath() + File.separator, false);
    }

    public static void e(String tag, Throwable throwable) {
        e(tag, String.valueOf(throwable), throwable);
    }

    public static void e(String msg) {
        LogUtils.e("LogProxy", msg);
    }

    public static void e(String tag, String msg, String extra) {
        LogUtils.e(tag, msg + " " + extra);
    }
}
