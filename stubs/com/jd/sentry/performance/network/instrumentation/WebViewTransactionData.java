package com.jd.sentry.performance.network.instrumentation;

import com.jd.sentry.performance.network.HttpLibType;

/** Stand-in for the Sentry SDK's record of one web page load (not served). */
public class WebViewTransactionData {
    private final String pageUrl;

    public WebViewTransactionData(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setLibType(HttpLibType libType) {
    }
}
