package com.velvafen.mobile.android.activity.protocol;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the insurance protocol page inside the screen's own WebView, and tells the screen
 * which page is started there.
 */
class InsuranceWebViewClient extends WebViewClient {
    private final ActivityInsuranceProtocol activity;

    InsuranceWebViewClient(ActivityInsuranceProtocol activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.pageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
