package com.velvafen.mobile.library.applog.v2;

import com.velvafen.mobile.library.applog.v3.AppLog;
import com.velvafen.mobile.library.applog.v3.AppLogSender;

/**
 * The older version's app-log entry points, over the v3 senders: sendAsyn queues a real-time log,
 * send uploads one log on the calling thread and says whether it went out.
 */
public class AppLogClient {

    public static void sendAsyn(String actionId, String actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static void sendAsyn(String actionId, Object actionData) {
        AppLogSender.setRealTimeLog(actionId, actionData);
    }

    public static boolean send(AppLog appLog) {
        return AppLogSender.sendRealTimeLog(appLog);
    }

    public static void sendInstalledPackageAsyn(String actionId) {
        AppLogSender.sendInstalledPackageAsyn(actionId);
    }

    public static void sendMockLocationLog() {
        AppLogSender.sendMockLocationLog();
    }
}
