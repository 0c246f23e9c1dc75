package sdk.login.core.auth.onekey.telecom.config;

/** Stand-in for the one-key login SDK's China Telecom settings (not served): the app's id and key. */
public final class TelecomConfig {
    public static String appId;
    public static String appKey;
}
