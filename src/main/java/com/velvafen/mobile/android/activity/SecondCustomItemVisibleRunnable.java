package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Shows the second custom item that the page adds.
 */
class SecondCustomItemVisibleRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;

    SecondCustomItemVisibleRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.host().findViewById(R.id.custom_tv_2_rl).setVisibility(View.VISIBLE);
    }
}
