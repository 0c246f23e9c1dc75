package com.velvafen.mobile.android.activity.protocol;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the protocol page's title as the screen title.
 */
class ProtocolWebChromeClient extends WebChromeClient {
    private final ActivityAcceptProtocol activity;

    ProtocolWebChromeClient(ActivityAcceptProtocol activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.setTitle(title);
    }
}
