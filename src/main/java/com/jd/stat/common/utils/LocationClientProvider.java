/*
 * A JSONObject that records, for each key stored through its put overloads, the milliseconds since
 * the previous put or since construction. The constructor chooses from SecurityConfig, by type,
 * which keys may be reported. toReportString emits only intervals whose keys are in that set,
 * while getEntriesOver emits those above a threshold. The JSON content itself stays in the parent
 * class.
 */
package com.jd.stat.common.utils;

import com.jd.stat.security.SecurityConfig;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationClientProvider extends JSONObject {

    /**
     * Insertion-ordered map of key to interval. Putting a key again replaces its interval but
     * keeps its first position.
     */
    private LinkedHashMap<String, Long> intervals = new LinkedHashMap<>();
    /**
     * Keys allowed in toReportString. The set is empty for an unknown type, or when reading the
     * config throws, and then nothing is reported.
     */
    private HashSet<String> reportKeys = new HashSet<>();
    private long startTime = 0;
    private long lastPutTime = 0;

    public LocationClientProvider(String type) {
        try {
            switch (type) {
                case "fix":
                    this.reportKeys.addAll(SecurityConfig.getInstance().getFixReportKeys());
                    break;
                case "alter":
                    this.reportKeys.addAll(SecurityConfig.getInstance().getAlterReportKeys());
                    break;
                default:
                    // Unhandled type
                    break;
            }
        } catch (Exception e) {
            // No-op: keep reportKeys empty on invalid configuration
        }
        this.startTime = System.currentTimeMillis();
        this.lastPutTime = System.currentTimeMillis();

    }

    /**
     * Keeps only intervals strictly greater than threshold. Example: built at 1000 ms, put a at
     * 1030 and b at 1100, which gives a=30 and b=70; getEntriesOver(50) returns {b:70}.
     */
    public JSONObject getEntriesOver(long threshold) {
        JSONObject result = new JSONObject();
        try {
            for (Map.Entry<String, Long> entry : this.intervals.entrySet()) {
                if (entry.getValue() > threshold) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable e) {
            JLog.logError2("JDMob.Security.ReportJSONObject", e);
        }
        return result;
    }

    @Override
    public JSONObject put(String name, boolean value) throws JSONException {
        // Every overload follows the same pattern: the interval is recorded before super.put runs,
        // so a value the parent rejects still leaves a timing entry.
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.put(name, value);
    }

    @Override
    public JSONObject putOpt(String name, Object value) throws JSONException {
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.putOpt(name, value);
    }

    @Override
    public JSONObject put(String name, double value) throws JSONException {
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.put(name, value);
    }

    public String toReportString() {
        try {
            // The full interval map is logged only when JLog is enabled. The returned string is
            // always filtered by reportKeys.
            if (JLog.enabled) {
                JLog.logInfo("JDMob.Security.ReportJSONObject.CCTM", JsonUtils.mapToJson(this.intervals).toString());
            }
            JSONObject result = new JSONObject();
            for (Map.Entry<String, Long> entry : this.intervals.entrySet()) {
                if (this.reportKeys.contains(entry.getKey())) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            if (JLog.enabled) {
                JLog.logDebug("JDMob.Security.ReportJSONObject", SystemUtils.mapToJson(this.intervals));
            }
            return result.toString();
        } catch (Exception e) {
            // Any exception returns the literal "c" instead of JSON.
            return "c";
        }
    }

    @Override
    public JSONObject put(String name, int value) throws JSONException {
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, long value) throws JSONException {
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.put(name, value);
    }

    @Override
    public JSONObject put(String name, Object value) throws JSONException {
        this.intervals.put(name, System.currentTimeMillis() - this.lastPutTime);
        this.lastPutTime = System.currentTimeMillis();
        return super.put(name, value);
    }

}
