package com.velvafen.mobile.library.http;

import web.urls.WebUrls;

/**
 * The older version's web hosts, as WebUrls chooses them for the build and the environment.
 */
public class HostConfig {

    public static String getMpHost() {
        return WebUrls.getMpHost();
    }

    /** The insurance rules page, which the insurance protocol screen shows. */
    public static String getInsuranceUrl() {
        return WebUrls.getInsuranceRulesUrl();
    }
}
