package risk.facade;

import android.content.Context;

import org.json.JSONObject;

/**
 * Stand-in for the risk SDK's request base (not in the first commit, served by no registry) that `RiskFacade`
 * and `TokenHandler` extend (and `SensorReporter`, whose base fields it fills in): it would post a report to the risk server. There is no risk service here, so a
 * post gets no answer (""), which the callers treat as a failed request.
 */
public class ReportBuilder {
    public static void fillBaseInfo(JSONObject content, String appId, String pin, String aks, String timestamp, String apfaid)
            throws org.json.JSONException {
        content.put("appId", appId);
        content.put("pin", pin);
        content.put("aks", aks);
        content.put("timestamp", timestamp);
        content.put("apfaid", apfaid);
    }

    public static String postWithContext(Context context, String pin, JSONObject content, String aks) {
        return "";
    }

    public static String postWithoutContext(String pin, JSONObject content) {
        return "";
    }
}
