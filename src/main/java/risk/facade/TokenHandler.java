/*
 * Posts a token request and parses the reply, saving the new token and its metadata through the
 * biometric token manager; fetchAndStoreToken chains the post into the parse.
 */
package risk.facade;

import android.content.Context;
import android.text.TextUtils;

import com.selroza.risk.biometric.core.BiometricManager;

import org.json.JSONObject;

public class TokenHandler extends ReportBuilder {
    public static String parseAndStoreToken(Context context, String response, String aks) {
        // The error string is returned unless the code is "1" and a data object exists; then the
        // token is whatever optString yields, possibly empty, and it is saved anyway.
        String token = "ERR0R_FAIL_NULL_RESULT";
        try {
            JSONObject jsonResponse = new JSONObject(response);
            String code = jsonResponse.optString("code");
            if (!TextUtils.isEmpty(code) && TextUtils.equals("1", code)) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    String ccoToken = data.optString("ccoToken");
                    token = data.optString("token");
                    // tokenTime falls back to the current clock when absent, while the reply's
                    // time defaults to 0.
                    long tokenTime = data.optLong("tokenTime", System.currentTimeMillis());
                    long time = jsonResponse.optLong("time");
                    BiometricManager.getInstance().getTokenManager().saveToken(context, token, tokenTime, 1800000L, ccoToken, String.valueOf(time));
                }
            }
        } catch (Exception ignored) {
        }
        return token;
    }

    public static String fetchAndStoreToken(Context context, String pin, JSONObject content, String aks) {
        String response = postWithContext(context, pin, content, aks);
        return parseAndStoreToken(context, response, aks);
    }
}
