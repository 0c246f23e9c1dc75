package com.velvafen.mobile.android.common.applog.v3;

import com.velvafen.basic.module.applog.v3.AppLogSender;

import java.util.Map;

/**
 * Sends one app log (an action id with its data) through the real-time sender of the
 * basic module's applog v3.
 */
public class AppLogger {

    public static void log(String actionId) {
        AppLogSender.setRealTimeLog(actionId, "");
    }

    public static void log(String actionId, String actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void log(String actionId, Object actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void log(int actionId, String actionData) {
        AppLogSender.setRealTimeLog(String.valueOf(actionId), actionData);
    }

    public static void logEvent(String actionId, String actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void logEvent(String actionId, Object actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void logEvent(String actionId, Map<String, Object> actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void logEvent(int actionId, String actionData) {
        AppLogSender.setRealTimeLog(String.valueOf(actionId), actionData);
    }

    public static void logWithMessage(String actionId, String message) {
        AppLogSender.setRealTimeLog(actionId, message);
    }

    public static void logJsonEvent(String actionId, Object actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void logMap(String actionId, Map<String, ?> actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }
}
