package telecom.login.http;

import org.json.JSONObject;

/**
 * Receives the outcome of an HTTP request.
 */
public interface ResponseCallback {
    void onSuccess(String result);
    void onError(JSONObject result);
}
