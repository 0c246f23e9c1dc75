package com.jd.stat.security.jma.feature;

import org.json.JSONObject;

/**
 * Stand-in for the stat/security SDK's JMA rule engine (not served): there is no engine here, so
 * invoking a rule fails, which its callers report as a failed rule.
 */
public final class JmaInvoker {
    private JmaInvoker() {
    }

    public static String invokeJma(JSONObject input, String rule) {
        throw new UnsupportedOperationException("no JMA engine");
    }
}
