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

    /** The register agreement (type 2: the courier's signed one). */
    public static String protocolUrl(int type) {
        return WebUrls.getRegisterAgreementUrl(type);
    }

    /** The shop's mall, entered from the given place (11: a failed fetch that needs a box). */
    public static String shopUrl(int signCode) {
        return WebUrls.getMallUrl(String.valueOf(signCode));
    }

    /** The online training list, where the exam is taken (list type and id guessed). */
    public static String onlineExamUrl() {
        return WebUrls.getTrainingListUrl(1, 0);
    }

    /** The field (offline) training sign-up page for the city and courier. */
    public static String trainingSignUpUrl(int cityId, int userId) {
        return com.pelbeza.commons.config.UrlConfig.getSchoolUrl(cityId, userId, 5);
    }

    /** The health certificate guide; callers append the user id and "/" (path guessed). */
    public static String healthCertificateGuideUrl() {
        return WebUrls.getMpHost() + "/st/health_certificate/";
    }

    /** A static page by its number (1: the user agreement that the login screen links to). */
    public static String getH5Url(int type) {
        return WebUrls.getPageHost() + "/static/htmls/" + type + "/";
    }
}
