package com.velvafen.mobile.android.activity;

import android.graphics.Bitmap;

import com.velvafen.mobile.library.utils.ImageUtil;

import org.json.JSONObject;

/**
 * Captures the page at half size and opens the share window for it; a completed share is
 * reported under the page's "pageId".
 */
class ShareScreenRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final JSONObject params;

    ShareScreenRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, JSONObject params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        if (activity.webView == null) {
            return;
        }
        Bitmap bitmap = ImageUtil.zoomBitmap(ImageUtil.captureWebView(activity.webView), 0.5F);
        activity.shareUtils.showShareImage(activity, bitmap, activity.webView, params.optInt("pageId"),
                new HiddenShareListener(activity));
    }
}
