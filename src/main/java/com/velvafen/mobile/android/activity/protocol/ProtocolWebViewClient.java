package com.velvafen.mobile.android.activity.protocol;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the protocol page inside the screen's own WebView.
 */
class ProtocolWebViewClient extends WebViewClient {

    ProtocolWebViewClient(ActivityAcceptProtocol activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
