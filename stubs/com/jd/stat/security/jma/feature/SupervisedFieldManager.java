package com.jd.stat.security.jma.feature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the stat SDK's whitelist of supervised fields (not served). No remote whitelist arrives here,
 * so no field is whitelisted and each field's limit is 0; the reports of each field are counted.
 */
final class SupervisedFieldManager {
    /** Reports allowed for a whitelisted field; none is configured. */
    private static final int LIMIT = 0;
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();

    /** Extra per-app keys of the app list that the whitelist asks for: none. */
    static java.util.Set<String> getExtraKeys() {
        return java.util.Collections.emptySet();
    }

    static boolean isWhiteListed(String field) {
        return false;
    }

    static boolean isWithinLimit(String field, String appId) {
        return counts.getOrDefault(field, 0) < LIMIT;
    }

    static void incrementCount(String field) {
        counts.merge(field, 1, Integer::sum);
    }
}
