package com.velvafen.mobile.android.activity.protocol;

import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * Shows a navigation item's title on its view.
 */
class TitleTextRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final TextView view;
    final NavigationBarItem item;

    TitleTextRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, TextView view, NavigationBarItem item) {
        this.bridge = bridge;
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setText(item.getTitle());
        }
    }
}
