package com.jd.sentry.performance.network.instrumentation.webview;

import com.jd.sentry.performance.network.instrumentation.WebViewTransactionData;

/** Stand-in for the Sentry SDK's web-view instrumentation (not served): the page being loaded. */
public class ShooterWebviewInstrumentation {
    public static WebViewTransactionData currentPageData;
}
