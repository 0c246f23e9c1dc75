package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides a navigation item's badge when the item has no badge value.
 */
class HideBadgeRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView badgeView;

    HideBadgeRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView badgeView) {
        this.bridge = bridge;
        this.badgeView = badgeView;
    }

    @Override
    public void run() {
        badgeView.setVisibility(View.GONE);
    }
}
