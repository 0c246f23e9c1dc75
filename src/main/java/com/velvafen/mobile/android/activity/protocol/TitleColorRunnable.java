package com.velvafen.mobile.android.activity.protocol;

import android.widget.TextView;

/**
 * Sets a navigation item's title colour.
 */
class TitleColorRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final TextView view;
    final int color;

    TitleColorRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, TextView view, int color) {
        this.bridge = bridge;
        this.view = view;
        this.color = color;
    }

    @Override
    public void run() {
        view.setTextColor(color);
    }
}
