package com.velvafen.mobile.android.common.clock;

import app.util3.SharedPrefs;

/**
 * Keeps the time (in seconds) of the last session change, such as a logout, so later checks can
 * tell how long ago it was.
 */
public class ClockSyncStore {
    private static final String KEY = "clock_sync_timestamp";

    private ClockSyncStore() {
    }

    public static void saveTimestamp(long seconds) {
        SharedPrefs.getDefault().putLong(KEY, seconds);
    }

    public static long getTimestamp() {
        return SharedPrefs.getDefault().getLong(KEY, 0L);
    }
}
