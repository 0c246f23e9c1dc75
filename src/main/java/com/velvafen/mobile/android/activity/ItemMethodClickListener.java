package com.velvafen.mobile.android.activity;

import android.view.View;
import android.webkit.WebView;

import com.velvafen.mobile.android.R;

/**
 * A tap on a navigation item calls the page's JavaScript function that the item names.
 */
class ItemMethodClickListener implements View.OnClickListener {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final String method;

    ItemMethodClickListener(ActivityWebView.JavaScriptInterfaceV2 bridge, String method) {
        this.bridge = bridge;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        WebView webView = v.getRootView().findViewById(R.id.container_webview);
        if (webView != null) webView.loadUrl("javascript:" + method + "()");
    }
}
