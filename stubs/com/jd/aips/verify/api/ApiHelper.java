package com.jd.aips.verify.api;

/**
 * Stand-in for the verify SDK's API settings (not served): there is no verification service here, so the base
 * address is empty and every request fails as unreachable.
 */
public final class ApiHelper {

    private ApiHelper() {
    }

    public static String getApiBaseUrl() {
        return "";
    }
}
