package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;
import android.os.HandlerThread;

import com.weltetia.wireless.jdsdk.perfmonitor.base.ReportCallback;
import com.weltetia.wireless.jdsdk.perfmonitor.config.BaseConfig;

import java.util.HashMap;

/**
 * Stand-in for the performance monitor's base class (not in the first commit, served by no registry): the activity-name
 * helper that `LcpMonitor` calls for its debug messages, the page name of the launch monitors, a monitor's config, the
 * sampling thread the monitors share, and a report handed to the callback.
 */
public class BaseMonitor<T extends BaseConfig> {
    public static final HandlerThread handlerThread = new HandlerThread("JDPerfm-monitor");

    static {
        handlerThread.setDaemon(true);
        handlerThread.start();
    }

    public T config;
    private final ReportCallback reportCallback;

    public BaseMonitor(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    /** A page's name: its activity's class name. */
    public static String getPageName(Activity activity) {
        return getActivityName(activity);
    }

    /** A page starts being watched; the monitors keep their own page state. */
    public void onPageStart(String pageName) {
    }

    public void onPause() {
    }

    /** A page's name as reports carry it. */
    public String resolvePageName(String pageName) {
        return pageName == null ? "" : pageName;
    }

    public void report(HashMap<String, String> data) {
        if (reportCallback != null) {
            reportCallback.report(data);
        }
    }
}
