package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Shows the close item that the page adds.
 */
class CloseItemVisibleRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;

    CloseItemVisibleRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.host().findViewById(R.id.navigation_close).setVisibility(View.VISIBLE);
    }
}
