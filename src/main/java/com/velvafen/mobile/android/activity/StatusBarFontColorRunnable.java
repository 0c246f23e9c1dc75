package com.velvafen.mobile.android.activity;

import com.pelbeza.commons.tools.StatusBarUtils;

/**
 * Sets the status bar's font colour the navigation bar item asks for: 1 dark, any other value light.
 */
class StatusBarFontColorRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final Integer fontColor;

    StatusBarFontColorRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, Integer fontColor) {
        this.bridge = bridge;
        this.fontColor = fontColor;
    }

    @Override
    public void run() {
        StatusBarUtils.setDarkFont(bridge.host(), fontColor != null && fontColor == 1);
    }
}
