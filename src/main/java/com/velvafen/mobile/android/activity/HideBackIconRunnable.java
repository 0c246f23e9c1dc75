package com.velvafen.mobile.android.activity;

import android.view.View;

import com.velvafen.mobile.android.R;

/**
 * Hides the title bar's back item when the page asks for it.
 */
class HideBackIconRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;

    HideBackIconRunnable(ActivityWebView.NativeJsInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.host().findViewById(R.id.navigation_back).setVisibility(View.GONE);
    }
}
