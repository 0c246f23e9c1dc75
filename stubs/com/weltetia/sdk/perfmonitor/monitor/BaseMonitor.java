package com.weltetia.sdk.perfmonitor.monitor;

import android.app.Activity;

/**
 * Stand-in for the performance monitor's base class (not in the first commit, served by no registry): only the
 * activity-name helper that `LcpMonitor` calls for its debug messages, and the page name of the launch monitors.
 */
public class BaseMonitor {
    public static String getActivityName(Activity activity) {
        return activity == null ? "" : activity.getClass().getName();
    }

    /** A page's name: its activity's class name. */
    public static String getPageName(Activity activity) {
        return getActivityName(activity);
    }
}
