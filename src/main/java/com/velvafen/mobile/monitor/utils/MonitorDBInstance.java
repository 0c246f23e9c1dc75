/*
 * Holds a process-wide xUtils DbUtils handle for the event_monitor.db SQLite database.
 */
package com.velvafen.mobile.monitor.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public abstract class MonitorDBInstance {
    private static DbUtils db;
    private static final String EVENT_MONITOR_SQLITE = "event_monitor.db";

    /**
     * get returns null until create runs, and each create call replaces the stored handle.
     */
    public static DbUtils create(Context context, boolean isDebug) {
        db = DbUtils.create(context, EVENT_MONITOR_SQLITE);
        db.configDebug(isDebug);
        return db;
    }

    public static DbUtils get() {
        return db;
    }
}
