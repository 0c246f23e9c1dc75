package com.velvafen.mobile.android.utils;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings of the older web pages that keep data in the page (the online customer-service page):
 * scripts, DOM storage and the web database (its quota is raised by the screen's chrome client),
 * and file access for the picked images.
 */
public class WebViewHelper {

    private WebViewHelper() {
    }

    public static void init(WebView webView, Activity activity) {
        if (webView == null || activity == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
