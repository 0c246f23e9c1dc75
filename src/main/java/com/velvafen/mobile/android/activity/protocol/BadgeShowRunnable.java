package com.velvafen.mobile.android.activity.protocol;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * Shows a navigation item's badge with its value and colours.
 */
class BadgeShowRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final TextView badgeView;
    final NavigationBarItem item;

    BadgeShowRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, TextView badgeView, NavigationBarItem item) {
        this.bridge = bridge;
        this.badgeView = badgeView;
        this.item = item;
    }

    @Override
    public void run() {
        badgeView.setVisibility(View.VISIBLE);
        badgeView.setText(item.getBadge_value());
        if (!TextUtils.isEmpty(item.getBadge_color_hex())) {
            badgeView.setTextColor(Color.parseColor(item.getBadge_color_hex()));
        }
        if (!TextUtils.isEmpty(item.getBadge_background_color_hex())) {
            ((GradientDrawable) badgeView.getBackground()).setColor(Color.parseColor(item.getBadge_background_color_hex()));
        }
    }
}
