/*
 * Exposes two static entry points that hand a request body straight to the inherited posting
 * helpers, with or without an Android context.
 */
package risk.facade;

import android.content.Context;

import org.json.JSONObject;

public class RiskFacade extends ReportBuilder {
    public static String request(Context context, String pin, JSONObject content, String aks) {
        return postWithContext(context, pin, content, aks);
    }

    public static String requestWithoutContext(String pin, JSONObject content) {
        return postWithoutContext(pin, content);
    }
}
