package com.velvafen.mobile.android.activity;

/**
 * The page's back: one page back in the web view, or the screen's up navigation on its first page.
 */
class WebGoBackRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;

    WebGoBackRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        ActivityWebView activity = bridge.host();
        if (activity.webView == null || activity.isFinishing()) {
            return;
        }
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.onSupportNavigateUp();
        }
    }
}
