package com.velvafen.mobile.android.activity.protocol;

import android.view.View;
import android.webkit.WebView;

import com.velvafen.mobile.android.R;

/**
 * A tap on a navigation item calls the page's JavaScript function that the item names.
 */
class NavigationItemClickListener implements View.OnClickListener {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final String method;

    NavigationItemClickListener(ActivityInsuranceProtocol.JsBridgeV2 bridge, String method) {
        this.bridge = bridge;
        this.method = method;
    }

    @Override
    public void onClick(View v) {
        WebView webView = v.getRootView().findViewById(R.id.wv_protocol);
        if (webView != null) webView.loadUrl("javascript:" + method + "()");
    }
}
