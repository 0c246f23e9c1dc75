package com.weltetia.sdk.perfmonitor.launch;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for the weltetia launch-time monitor SDK, which no registry serves: only the members this app calls.
 * Measures the launch from process start to the marks the app sets and, when enabled, logs the durations.
 */
public final class LTManager {
    private static final String TAG = "LTManager";
    private static final LTManager INSTANCE = new LTManager();
    private static volatile boolean enabled;

    private long processStart;
    private long cacheDataEnd;
    private long dataEnd;
    private long launchEnd;

    private LTManager() {
    }

    public static void init(boolean enable, Context context) {
        enabled = enable;
    }

    public static LTManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onProcessStart(Context context) {
        processStart = SystemClock.elapsedRealtime();
    }

    public synchronized void onSetCacheDataEnd() {
        cacheDataEnd = mark("cache data", cacheDataEnd);
    }

    public synchronized void onSetDataEnd() {
        dataEnd = mark("data", dataEnd);
    }

    public synchronized void onLaunchEnd() {
        launchEnd = mark("launch", launchEnd);
    }

    private long mark(String what, long previous) {
        if (previous != 0 || processStart == 0) {
            return previous;
        }
        long now = SystemClock.elapsedRealtime();
        if (enabled) {
            Log.d(TAG, what + " end after " + (now - processStart) + " ms");
        }
        return now;
    }
}
