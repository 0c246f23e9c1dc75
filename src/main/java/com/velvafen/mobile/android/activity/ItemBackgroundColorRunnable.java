package com.velvafen.mobile.android.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * Sets a navigation item's background colour from its hex value.
 */
class ItemBackgroundColorRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final NavigationBarItem item;

    ItemBackgroundColorRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, NavigationBarItem item) {
        this.bridge = bridge;
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        view.setBackgroundColor(Color.parseColor(item.getBackground_color_hex()));
    }
}
