package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * Shows a navigation item's title on its view.
 */
class ItemTitleRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final NavigationBarItem item;

    ItemTitleRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, NavigationBarItem item) {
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
