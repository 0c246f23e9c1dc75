package com.velvafen.mobile.android.activity;

/**
 * The page's request to open the plugin screen; the older app opens none, so it does nothing.
 */
class PluginActivityRunnable implements Runnable {
    final ActivityWebView.NativeJsInterface bridge;

    PluginActivityRunnable(ActivityWebView.NativeJsInterface bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
    }
}
