/*
 * Sends each message at one of five levels to the custom printer, or to logcat when no printer is
 * set and logcat is enabled. It also queues a formatted copy for CareLoggerSaver while the saver
 * runs. Every method has that same two-step shape, and the Throwable overloads add a second saved
 * entry holding the stack trace.
 */
package com.draveto.sdk.care.base.logger;

import android.os.Process;
import android.util.Log;

/**
 * @description : 日志打印
 */
public class CareLoggerPrinter {

    /**
     * When a printer is set it receives the message. Otherwise the message goes to logcat when
     * isLogcatEnable allows it. The saver's copy is written in both cases.
     */
    public static void d(String tag, String msg) {
        if (CareLogger.printer != null) {
            CareLogger.printer.d(tag, msg);
        } else if (CareLogger.isLogcatEnable()) {
            Log.d(tag, msg);
        }
        if (CareLoggerSaver.isRunning()) {
            // A saved line looks like "D/CareLogger( 1234): [m][c]hello", with the level letter,
            // tag and this process's id. CareLoggerSaver adds a timestamp and thread id when it
            // stores it.
            CareLoggerSaver.cacheLog("D/" + tag + "( " + Process.myPid() + "): " + msg);
        }
    }

    /**
     * Same routing as d; only the level letter in the saved line changes.
     */
    public static void e(String tag, String msg) {
        if (CareLogger.printer != null) {
            CareLogger.printer.e(tag, msg);
        } else if (CareLogger.isLogcatEnable()) {
            Log.e(tag, msg);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("E/" + tag + "( " + Process.myPid() + "): " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (CareLogger.printer != null) {
            CareLogger.printer.i(tag, msg);
        } else if (CareLogger.isLogcatEnable()) {
            Log.i(tag, msg);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("I/" + tag + "( " + Process.myPid() + "): " + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (CareLogger.printer != null) {
            CareLogger.printer.v(tag, msg);
        } else if (CareLogger.isLogcatEnable()) {
            Log.v(tag, msg);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("V/" + tag + "( " + Process.myPid() + "): " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (CareLogger.printer != null) {
            CareLogger.printer.w(tag, msg);
        } else if (CareLogger.isLogcatEnable()) {
            Log.w(tag, msg);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("W/" + tag + "( " + Process.myPid() + "): " + msg);
        }
    }

    /**
     * With a Throwable, two saver entries are queued: the message line, then "( pid): " followed
     * by the full stack trace text, so the trace sits under its message in the file.
     */
    public static void d(String tag, String msg, Throwable tr) {
        if (CareLogger.printer != null) {
            CareLogger.printer.d(tag, msg, tr);
        } else if (CareLogger.isLogcatEnable()) {
            Log.d(tag, msg, tr);
        }
        if (CareLoggerSaver.isRunning()) {
            // isRunning is checked here and again inside cacheLog. A stop between the two checks
            // simply drops the entry.
            CareLoggerSaver.cacheLog("D/" + tag + "( " + Process.myPid() + "): " + msg);
            CareLoggerSaver.cacheLog("( " + Process.myPid() + "): " + Log.getStackTraceString(tr));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (CareLogger.printer != null) {
            CareLogger.printer.e(tag, msg, tr);
        } else if (CareLogger.isLogcatEnable()) {
            Log.e(tag, msg, tr);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("E/" + tag + "( " + Process.myPid() + "): " + msg);
            CareLoggerSaver.cacheLog("( " + Process.myPid() + "): " + Log.getStackTraceString(tr));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (CareLogger.printer != null) {
            CareLogger.printer.i(tag, msg, tr);
        } else if (CareLogger.isLogcatEnable()) {
            Log.i(tag, msg, tr);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("I/" + tag + "( " + Process.myPid() + "): " + msg);
            CareLoggerSaver.cacheLog("( " + Process.myPid() + "): " + Log.getStackTraceString(tr));
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (CareLogger.printer != null) {
            CareLogger.printer.v(tag, msg, tr);
        } else if (CareLogger.isLogcatEnable()) {
            Log.v(tag, msg, tr);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("V/" + tag + "( " + Process.myPid() + "): " + msg);
            CareLoggerSaver.cacheLog("( " + Process.myPid() + "): " + Log.getStackTraceString(tr));
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (CareLogger.printer != null) {
            CareLogger.printer.w(tag, msg, tr);
        } else if (CareLogger.isLogcatEnable()) {
            Log.w(tag, msg, tr);
        }
        if (CareLoggerSaver.isRunning()) {
            CareLoggerSaver.cacheLog("W/" + tag + "( " + Process.myPid() + "): " + msg);
            CareLoggerSaver.cacheLog("( " + Process.myPid() + "): " + Log.getStackTraceString(tr));
        }
    }
}
