package com.velvafen.mobile.library.applog.v3;

import com.appinfo.PackageListHandler;
import app.util3.JsonUtil2;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.AppUtil;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.LocationUtil;
import com.pelbeza.commons.tools.TrafficStatsUtils;

import java.util.List;

public class AppLogSender {
    /**
     * 6 * 60 * 60 * 1000 = 21600000 ms.
     */
    private static final int SIX_HOUR = 6 * 60 * 60 * 1000;
    private static AccumulateSender accumulateLogSender;

    /**
     * Senders are created lazily without locking; each owns a database file and a single-thread
     * executor.
     */
    private static AccumulateSender getAccumulateLogSender() {
        if (accumulateLogSender == null) {
            accumulateLogSender = new AccumulateSender(3, 10);
        }
        return accumulateLogSender;
    }

    private static RealTimeSender realTimeLogSender;

    static RealTimeSender getRealTimeLogSender() {
        if (realTimeLogSender == null) {
            realTimeLogSender = new RealTimeSender();
        }
        return realTimeLogSender;
    }

    private static TimedSender timedLogSender;

    private static TimedSender getTimedLogSender() {
        if (timedLogSender == null) {
            timedLogSender = new TimedSender(SIX_HOUR);
        }
        return timedLogSender;
    }

    public static void setRealTimeLog(String actionId, String actionData) {
        getRealTimeLogSender().setAction(actionId, actionData);
    }

    public static void setRealTimeLog(String actionId, Object actionData) {
        getRealTimeLogSender().setAction(actionId, actionData);
    }

    public static boolean sendRealTimeLog(AppLog log) {
        return getRealTimeLogSender().setActionWithBoolean(log);
    }

    public static void setAccumulateLog(String actionId, String actionData) {
        getAccumulateLogSender().setAction(actionId, actionData);
    }

    public static void setAccumulateLog(String actionId, Object actionData) {
        getAccumulateLogSender().setAction(actionId, actionData);
    }

    public static void setTimedLog(String actionId, String actionData) {
        getTimedLogSender().setAction(actionId, actionData);
    }

    public static void sendMockLocationLog() {
        LocationUtil.sendLocationLog(Container.getContext());
    }

    static void sendReqAndRespFluxLog() {
        TrafficStatsUtils.getInstance().uploadTrafficStats();
    }

    /**
     * Runs on the real-time sender's executor, so it is queued behind that sender's pending saves.
     */
    public static void sendInstalledPackageAsyn(final String actionId) {
        getRealTimeLogSender().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<String> appsList = AppUtil.getInstalledPackage(Container.getContext());
                SharedPreferencesHelper preferencesHelper = SharedPreferencesHelper.getDefaultInstance();
                int lastAppListSize = preferencesHelper.getInteger("app_size", 0);
                long lastSendTime = preferencesHelper.getLong("send_time", 0L);
                long timeMillis = System.currentTimeMillis();
                // Sends only when the package count changed or over six hours passed since the
                // last successful send.
                if (appsList.size() != lastAppListSize || (timeMillis - lastSendTime) > SIX_HOUR) {
                    boolean succ = getRealTimeLogSender().setActionWithBoolean(new AppLog(actionId, JsonUtil2.toJson(appsList)));
                    // Count and time are stored only after a successful upload, so a failure
                    // retries on the next call.
                    if (succ) {
                        preferencesHelper.putInteger("app_size", appsList.size());
                        preferencesHelper.putLong("send_time", System.currentTimeMillis());
                    }
                    AppLogSender.sendReqAndRespFluxLog();
                }
                // The package list is handed on every call, whether or not it was sent.
                PackageListHandler.handle(appsList);
            }
        });
    }
}
