/*
 * Attaches a WebViewClient to an X5 WebView. When the client is a ShooterX5WebViewClient,
 * instrumentation is enabled and the SDK is KITKAT or later, it first applies the settings and
 * JavaScript bridge that the client's timing script needs. Tagging the view makes the client's
 * onPageStarted skip repeating that setup.
 */
package com.jd.sentry.performance.network.instrumentation.x5webview;

import android.os.Build;
import android.view.View;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.instrumentation.webview.ShooterJavaScriptBridge;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShooterX5WebviewInstrumentation {

    public static final String WEBVIEW_TAG = "x5_webview_tag";

    /**
     * Any throwable is printed and swallowed. A client of any other type is set without touching
     * the view's settings or tag.
     */
    public static void setWebViewClient(WebView view, WebViewClient client) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (Sentry.getSentryConfig().isEnableWebViewInstrument() && (client instanceof ShooterX5WebViewClient)) {
                    view.getSettings().
                            setAllowFileAccess(Sentry.getSentryConfig().getSentryWebViewStrategy().f);
                    view.getSettings().setSavePassword(Sentry.getSentryConfig().getSentryWebViewStrategy().g);
                    view.getSettings().setJavaScriptEnabled(true);
                    view.addJavascriptInterface(new ShooterJavaScriptBridge(), Configuration.JAVASCRIPT_OBJECT_NAME);
                    ((View) view).setTag(WEBVIEW_TAG);
                }
            }
            view.setWebViewClient(client);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
