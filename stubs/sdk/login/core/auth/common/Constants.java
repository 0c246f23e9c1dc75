package sdk.login.core.auth.common;

import org.json.JSONObject;

/**
 * Stand-in for the one-key login SDK's shared state (not served): the China Telecom pre-fetch answer that
 * `telecom/login/TelecomLoginHelper` keeps for later calls.
 */
public final class Constants {
    public static JSONObject ctPreGetMobile;
}
