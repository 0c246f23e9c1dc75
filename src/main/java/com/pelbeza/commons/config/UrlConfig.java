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
}
