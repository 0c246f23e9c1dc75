package com.pelbeza.commons.config;

import web.urls.WebUrls;

/**
 * Web pages that the older version's screens open, on the hosts that WebUrls chooses for the build
 * and the environment.
 */
public class UrlConfig {

    /** The shop's mall, entered from the given place (signCode: "Wallet", "Sidebar"). */
    public static String getShopUrl(String signCode) {
        return WebUrls.getMallUrl(signCode);
    }

    /** The shop's equipment page. */
    public static String getEquipmentUrl() {
        return WebUrls.getEquipmentsProcessUrl();
    }

    public static String getInsuranceProtocolUrl() {
        return WebUrls.getInsuranceRulesUrl();
    }

    /** The courier's profile home; callers append the user id and "/". */
    public static String getProfileHomeUrl() {
        return WebUrls.getUserCenterUrl() + "/";
    }

    /** The activities (campaigns) page that the drawer opens. */
    public static String getActivityUrl() {
        return WebUrls.getMpHost() + "/activity/list/";
    }

    /** A static page of the given type (5: the rider school / field training) for the city and user. */
    public static String getSchoolUrl(int cityId, int userId, int type) {
        return WebUrls.getPageHost() + "/static/htmls/" + type + "/?cityId=" + cityId + "&userId=" + userId;
    }

    /** The member (vip) centre. */
    public static String getVipUrl() {
        return WebUrls.getPermissionUrl();
    }

    /** The tutorial for letting the app run in the background (white list settings). */
    public static String getWhiteSettingUrl() {
        return WebUrls.getPageHost() + "/static/htmls/white_setting/";
    }

    /** The wallet's phone top-up page (path guessed: no caller names it). */
    public static String getPhoneChargeUrl() {
        return WebUrls.getPageHost() + "/static/htmls/phone_charge/";
    }

    /** The wallet's gold coin page (path guessed: no caller names it). */
    public static String getGoldCoinUrl() {
        return WebUrls.getPageHost() + "/static/htmls/gold_coin/";
    }
}
