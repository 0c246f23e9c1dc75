package com.velvafen.mobile.android.activity.protocol;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Shows a navigation item's named drawable to the left of its title.
 */
class ImageDrawableRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final TextView view;
    final Drawable drawable;

    ImageDrawableRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, TextView view, Drawable drawable) {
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
