package com.jd.stat.security;

import com.jd.stat.common.utils.JLog;

/**
 * Stand-in for the stat/security SDK's event reporter (not served): there is no security server
 * here, so an event and its key/value pairs are only logged.
 */
public final class SecurityEvents {
    private SecurityEvents() {
    }

    public static void report(String event, Object... keyValues) {
        JLog.logValues2("JDMob.Security.Event", event, keyValues);
    }
}
