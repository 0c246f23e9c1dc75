package sdk.login.core.auth.onekey.telecom.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import sdk.login.core.auth.onekey.telecom.config.TelecomConfig;

/**
 * Stand-in for the one-key login SDK's China Telecom request helpers (not served): the form parameters of a
 * request (the app id, a time stamp and the caller's own) and the answer read as JSON.
 */
public final class HttpUtils {
    public static String buildParams(String extra) {
        String appId = TelecomConfig.appId == null ? "" : TelecomConfig.appId;
        String params;
        try {
            params = "appId=" + URLEncoder.encode(appId, "UTF-8") + "&format=json&timeStamp=" + System.currentTimeMillis();
        } catch (UnsupportedEncodingException e) {
            params = "format=json&timeStamp=" + System.currentTimeMillis();
        }
        return TextUtils.isEmpty(extra) ? params : params + "&" + extra;
    }

    public static JSONObject toJson(String result) {
        try {
            return new JSONObject(result);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }
}
