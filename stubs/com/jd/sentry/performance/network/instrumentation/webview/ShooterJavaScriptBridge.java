package com.jd.sentry.performance.network.instrumentation.webview;

import android.util.Log;
import android.webkit.JavascriptInterface;

/**
 * Stand-in for the Sentry SDK's JavaScript bridge (not served): a page's timing, which the
 * injected script hands over, is only logged, as there is no performance server here.
 */
public class ShooterJavaScriptBridge {
    @JavascriptInterface
    public void logJsResult(String url, String timing, String type) {
        Log.d("Sentry", type + " " + url + " " + timing);
    }
}
