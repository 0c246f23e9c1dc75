package com.velvafen.mobile.android.activity.protocol;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the insurance protocol page inside the screen's own WebView.
 */
class InsuranceWebViewClient extends WebViewClient {

    InsuranceWebViewClient(ActivityInsuranceProtocol activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
