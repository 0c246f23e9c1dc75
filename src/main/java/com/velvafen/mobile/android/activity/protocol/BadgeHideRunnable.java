package com.velvafen.mobile.android.activity.protocol;

import android.view.View;
import android.widget.TextView;

/**
 * Hides a navigation item's badge when the item has no badge value.
 */
class BadgeHideRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final TextView badgeView;

    BadgeHideRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, TextView badgeView) {
        this.bridge = bridge;
        this.badgeView = badgeView;
    }

    @Override
    public void run() {
        badgeView.setVisibility(View.GONE);
    }
}
