package com.velvafen.mobile.android.common.host;

import web.urls.WebUrls;

/** The static web pages of the older screens, by page number (3: the service agreement). */
public class UrlConfig {

    public static String getUrl(int type) {
        return WebUrls.getPageHost() + "/static/htmls/" + type + "/";
    }
}
