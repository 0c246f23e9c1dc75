package com.velvafen.mobile.android.activity;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Shows a navigation item's named drawable to the left of its title.
 */
class ItemDrawableRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final Drawable drawable;

    ItemDrawableRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, Drawable drawable) {
        this.bridge = bridge;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (view == null) return;
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }
}
