package com.velvafen.mobile.android.activity;

import com.pelbeza.commons.view.DadaWebView;

import org.json.JSONObject;

/**
 * Opens the share window for the link the page gives ("shareUrl", titled "shareTitle"); a
 * completed share is reported under "pageId".
 */
class ShareUrlTextRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final JSONObject params;

    ShareUrlTextRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, JSONObject params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        if (activity.webView == null) {
            return;
        }
        activity.shareUtils.showShareUrl(activity, (DadaWebView) activity.webView, params.optInt("pageId"),
                params.optString("shareTitle", "分享到"), params.optString("shareUrl"));
    }
}
