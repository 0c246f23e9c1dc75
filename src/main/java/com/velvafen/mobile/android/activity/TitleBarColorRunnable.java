package com.velvafen.mobile.android.activity;

import android.view.View;

/**
 * Paints the title bar in the colour the page asks for.
 */
class TitleBarColorRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final View titleBarView;
    final int color;

    TitleBarColorRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, View titleBarView, int color) {
        this.bridge = bridge;
        this.titleBarView = titleBarView;
        this.color = color;
    }

    @Override
    public void run() {
        titleBarView.setBackgroundColor(color);
    }
}
