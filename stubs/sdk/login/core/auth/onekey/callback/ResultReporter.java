package sdk.login.core.auth.onekey.callback;

import org.json.JSONObject;

/** Stand-in for the one-key login SDK's result callback (not served): a carrier's answer or its error. */
public interface ResultReporter {
    void reportSuccess(JSONObject result);

    void reportError(JSONObject result);
}
