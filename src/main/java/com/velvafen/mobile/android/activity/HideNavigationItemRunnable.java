package com.velvafen.mobile.android.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides a navigation item: its title, its badge and the custom item's frame, where there is one.
 */
class HideNavigationItemRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final TextView badgeView;
    final View parentView;

    HideNavigationItemRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, TextView badgeView, View parentView) {
        this.bridge = bridge;
        this.view = view;
        this.badgeView = badgeView;
        this.parentView = parentView;
    }

    @Override
    public void run() {
        if (view != null) view.setVisibility(View.GONE);
        if (badgeView != null) badgeView.setVisibility(View.GONE);
        if (parentView != null) parentView.setVisibility(View.GONE);
    }
}
