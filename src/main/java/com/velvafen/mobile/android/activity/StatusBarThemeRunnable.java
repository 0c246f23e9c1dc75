package com.velvafen.mobile.android.activity;

import com.pelbeza.commons.tools.StatusBarUtils;

import org.json.JSONObject;

/**
 * Sets the status bar's font to dark ("isDark" true) or light, as the page asks.
 */
class StatusBarThemeRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final JSONObject args;

    StatusBarThemeRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, JSONObject args) {
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public void run() {
        StatusBarUtils.setDarkMode(bridge.host(), args.optBoolean("isDark", false));
    }
}
