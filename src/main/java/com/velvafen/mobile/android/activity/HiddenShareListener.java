package com.velvafen.mobile.android.activity;

import com.velvafen.mobile.android.utils.IShareUtils;

/**
 * Tells the page that the share window closed.
 */
class HiddenShareListener implements IShareUtils.onShareWindowDismissListener {
    final ActivityWebView activity;

    HiddenShareListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onWindowDismiss() {
        if (activity.webView != null) {
            activity.webView.loadUrl("javascript:androidHiddenShare()");
        }
    }
}
