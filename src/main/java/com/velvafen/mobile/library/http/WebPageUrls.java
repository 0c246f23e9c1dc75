package com.velvafen.mobile.library.http;

import web.urls.WebUrls;

/**
 * The older library's web pages: c() and e() give the host
 * of the older H5 pages (the callers add paths such as "/balance/freeze_list/" and
 * "/station/transporter/leave/"), the main version's MP host; g() is the page to join a shop as a
 * resident courier (path guessed beside the leave page).
 */
public class WebPageUrls {
    public static String c() {
        return WebUrls.getMpHost();
    }

    /** The host of the older H5 rule pages (the callers add "/st/allowance_rules/?..."). */
    public static String d() {
        return WebUrls.getMpHost();
    }

    public static String e() {
        return WebUrls.getMpHost();
    }

    public static String g() {
        return c() + "/station/transporter/join/";
    }
}
