package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the close item that the page adds.
 */
class CloseViewRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView closeView;

    CloseViewRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView closeView) {
        this.bridge = bridge;
        this.closeView = closeView;
    }

    @Override
    public void run() {
        closeView.setVisibility(View.VISIBLE);
    }
}
