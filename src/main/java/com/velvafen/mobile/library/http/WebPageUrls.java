package com.velvafen.mobile.library.http;

import web.urls.WebUrls;

/**
 * The older library's web pages: h5Host() and balanceH5Host() give the host
 * of the older H5 pages (the callers add paths such as "/balance/freeze_list/" and
 * "/station/transporter/leave/"), the main version's MP host; joinPageUrl() is the page to join a shop as a
 * resident courier (path guessed beside the leave page).
 */
public class WebPageUrls {
    public static String h5Host() {
        return WebUrls.getMpHost();
    }

    /** The host of the older H5 rule pages (the callers add "/st/allowance_rules/?..."). */
    public static String rulesH5Host() {
        return WebUrls.getMpHost();
    }

    public static String balanceH5Host() {
        return WebUrls.getMpHost();
    }

    public static String joinPageUrl() {
        return h5Host() + "/station/transporter/join/";
    }
}
