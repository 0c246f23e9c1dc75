package com.velvafen.mobile.android.activity;

import android.graphics.Bitmap;

/**
 * Opens the share window for the captured page; closing it tells the page.
 */
class ShareBitmapRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;
    final Bitmap bitmap;

    ShareBitmapRunnable(ActivityWebView.NativeJsInterface bridge, Bitmap bitmap) {
        this.bridge = bridge;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        activity.shareUtils.showShareImage(activity, bitmap, activity.webView, 0, new HiddenShareListener(activity));
    }
}
