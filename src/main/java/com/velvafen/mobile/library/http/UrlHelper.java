package com.velvafen.mobile.library.http;

import web.urls.WebUrls;

/**
 * Web pages that the older version's order flow and push messages open, on the hosts that WebUrls
 * chooses for the build and the environment.
 */
public class UrlHelper {

    /** The common questions (FAQ) page. */
    public static String getHelpUrl() {
        return WebUrls.getFaqIndexUrl();
    }

    public static String insuranceProtocolUrl() {
        return WebUrls.getInsuranceRulesUrl();
    }

    /** A static page by its number (1: the user agreement that the login screen links to). */
    public static String getH5Url(int type) {
        return WebUrls.getPageHost() + "/static/htmls/" + type + "/";
    }
}
