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

    /** A courier's own profile page, opened by a status push (the transporterId query is guessed). */
    public static String buildTransporterUrl(long transporterId) {
        return WebUrls.getPersonalInfoUrl() + "?transporterId=" + transporterId;
    }

    /** The user-centre page of a city's user, by page type (the query names are guessed). */
    public static String buildCityUserUrl(int cityId, long userId, int type) {
        return WebUrls.getUserCenterUrl() + "?cityId=" + cityId + "&userId=" + userId + "&type=" + type;
    }
}
