package com.jd.stat.security.jma.feature;

import com.jd.stat.common.utils.JLog;

import org.json.JSONObject;

/**
 * Stand-in for the JD stat/security SDK's edge-rule engine (not served): there is no engine here,
 * so an edge rule runs nothing and is only logged.
 */
public final class EdgeScriptRunner {
    private EdgeScriptRunner() {
    }

    public static void runEdgeScript(JSONObject input, String script) {
        JLog.logInfo("JDMob.Security.Edge", "no edge engine; rule not run");
    }
}
