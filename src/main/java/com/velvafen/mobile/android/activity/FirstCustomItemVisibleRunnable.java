package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Shows the first custom item that the page adds.
 */
class FirstCustomItemVisibleRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;

    FirstCustomItemVisibleRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.host().findViewById(R.id.custom_tv_1_rl).setVisibility(View.VISIBLE);
    }
}
