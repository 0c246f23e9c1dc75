package com.velvafen.mobile.android.activity;

import android.view.View;
import android.webkit.WebView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.MapBuilder;

import java.util.HashMap;

/**
 * The page's own back item: a tap calls its JavaScript back function with whether the web view
 * can go back.
 */
class JsBackClickListener implements View.OnClickListener {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final String backFunction;

    JsBackClickListener(ActivityWebView.JavaScriptInterfaceV2 bridge, String backFunction) {
        this.bridge = bridge;
        this.backFunction = backFunction;
    }

    @Override
    public void onClick(View v) {
        WebView webView = v.getRootView().findViewById(R.id.container_webview);
        if (webView == null) return;
        HashMap params = MapBuilder.of("canGoBack", webView.canGoBack() ? 1 : 0).build();
        webView.loadUrl("javascript:" + backFunction + "(" + JsonSerializer.toJson(params) + ")");
    }
}
