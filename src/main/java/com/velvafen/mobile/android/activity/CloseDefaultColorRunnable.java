package com.velvafen.mobile.android.activity;

import android.widget.TextView;

import com.velvafen.mobile.android.R;

/**
 * A close item without its own title colour takes the default blue.
 */
class CloseDefaultColorRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView closeView;

    CloseDefaultColorRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView closeView) {
        this.bridge = bridge;
        this.closeView = closeView;
    }

    @Override
    public void run() {
        closeView.setTextColor(closeView.getResources().getColor(R.color.blue_text));
    }
}
