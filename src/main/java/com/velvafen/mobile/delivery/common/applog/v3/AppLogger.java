package com.velvafen.mobile.delivery.common.applog.v3;

import com.velvafen.basic.module.applog.v3.AppLogSender;

/** Sends an app log event with its values through the real-time log of the applog v3 sender. */
public class AppLogger {

    public static void sendEvent(String actionId, Object params) {
        AppLogSender.setRealTimeLog(actionId, params);
    }
}
