/*
 * Builds a description of the device and app, encrypts it, posts it to the configured risk
 * endpoint, and turns the reply into either the server's data object or a fixed error string.
 * requestRisk does the collection and transport, then delegates to parseResult, which passes
 * successful data to the shared result dispatcher before returning it.
 */
package risk.facade;

import android.content.Context;

import com.selroza.risk.util.constant.RiskType;

import app.device2.AppInfoUtil2;
import app.device2.DeviceInfoUtil;

import risk.sdk.core.dispatch.ResultDispatcher;
import risk.sdk.core.net.HttpClient;
import risk.sdk.core.net.ServerConfig;
import risk.sdk.core.crypto.CipherUtil;

import org.json.JSONObject;

public class RiskRequester {
    public static String parseResult(Context context, RiskType type, String result) {
        try {
            JSONObject jsonResponse = new JSONObject(result);
            // A reply counts as success only when its code is the string "1" and it carries a data
            // object; a missing code defaults to "0", and malformed JSON falls through to the
            // error string.
            String resultCode = jsonResponse.optString("code", "0");
            if ("1".equals(resultCode)) {
                JSONObject data = jsonResponse.optJSONObject("data");
                if (data != null) {
                    ResultDispatcher.getInstance().dispatch(context, type, data);
                    return data.toString();
                }
            }
        } catch (Throwable ignored) {
        }
        return "ERR0R_FAIL_ERROR_PARAM";
    }

    public static String requestRisk(Context context, String deviceId, RiskType type, String extra) {
        try {
            String appName = context.getPackageName();
            JSONObject content = new JSONObject();
            content.put("appId", appName);
            content.put("bizId", deviceId);
            content.put("pin", extra);
            content.put("model", DeviceInfoUtil.getModel());
            content.put("brand", DeviceInfoUtil.getBrand());
            content.put("appVersion", AppInfoUtil2.getAppVersionName());
            content.put("sdkVersion", "8.1.3.0035");
            content.put("type", type.getCode());
            JSONObject params = new JSONObject();
            // Only the serialized content is encrypted; the surrounding fields stay in plain JSON.
            params.put("data", CipherUtil.encrypt(context, content.toString().getBytes()));
            params.put("visaType", "1");
            params.put("visa", "");
            params.put("aks", "1");
            String result = HttpClient.post(ServerConfig.getRequestUrl(), params.toString(), 3000, 5000);
            // Results beginning with the error prefix skip parsing and, like any exception thrown
            // here, end in the generic error string.
            if (!result.startsWith("ERR0R_")) {
                return parseResult(context, type, result);
            }
        } catch (Throwable ignored) {
        }
        return "ERR0R_FAIL_ERROR_PARAM";
    }
}
