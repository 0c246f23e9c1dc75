package com.velvafen.mobile.android.activity;

import android.widget.TextView;

/**
 * Sets a navigation item's title colour.
 */
class ItemTitleColorRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final int color;

    ItemTitleColorRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, int color) {
        this.bridge = bridge;
        this.view = view;
        this.color = color;
    }

    @Override
    public void run() {
        view.setTextColor(color);
    }
}
