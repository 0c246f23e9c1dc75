package com.jd.stat.security;

import com.jd.stat.common.utils.JLog;

/**
 * Stand-in for the stat/security SDK's event tracker (not served): there is no tracking server
 * here, so an event and its key/value pairs are only logged.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String event, Object... keyValues) {
        JLog.logValues2("JDMob.Security.Track", event, keyValues);
    }
}
