/*
 * Keeps crash-report settings in static state and builds request values from it. The config is
 * stored once, and getBaseUrl reads it, so initConfig must run before getBaseUrl.
 */
package com.weltetia.sdk.jdcrashreport;

import java.util.Map;

import app.crash.device.StringCodec;

public class CrashReportUtils {

    private static JDCrashReportConfig config;
    private static boolean initialized = false;
    private static long scrambledPrefix = 121105110103L;
    private static long scrambledSuffix = 45121097110L;

    public synchronized static void initConfig(JDCrashReportConfig config) {

        // Only the first call stores a config; later calls are ignored, even with a different
        // config.
        if(!initialized){
            CrashReportUtils.config = config;
            initialized = true;
        }
    }

    public static String getDecryptedKey() {
        return StringCodec.decode(scrambledPrefix, scrambledSuffix);
    }

    public static String getBaseUrl(String serverRoute) {
        // serverRoute is not used; only the beta flag picks the host.
        if (config.isBeta()) {
            return "http://beta-api.crashreport.example";
        } else  {
            return "https://api.crashreport.example";
        }
    }

    // Intentionally adds nothing.
    public static void processParams(Map<String, String> params) {
    }

    /**
     * Writes into the caller's map and returns that same map, overwriting any existing values for
     * these keys.
     */
    public static Map<String, String> putCommonParams(Map<String, String> params, String funcName ) {

        params.put("functionId", funcName);
        params.put("appid", getAppId());
        // Current epoch milliseconds as a decimal string.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static String getAppId() {
        return "YOUR_APP_ID";
    }

}
