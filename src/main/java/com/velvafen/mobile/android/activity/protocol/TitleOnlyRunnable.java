package com.velvafen.mobile.android.activity.protocol;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * A navigation item with neither image name nor image url: the item at index 0 keeps a
 * transparent back arrow for its spacing, the others show no icon.
 */
class TitleOnlyRunnable implements Runnable {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final NavigationBarItem item;
    final TextView view;

    TitleOnlyRunnable(ActivityInsuranceProtocol.JsBridgeV2 bridge, NavigationBarItem item, TextView view) {
        this.bridge = bridge;
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        if (view == null) return;
        Drawable iconBack = null;
        if ("0".equals(item.getIndex_in_navigation_bar())) {
            iconBack = DrawableCompat.wrap(view.getResources().getDrawable(R.drawable.icon_back));
            DrawableCompat.setTintList(iconBack, ColorStateList.valueOf(Color.parseColor("#00FFFFFF")));
        }
        view.setCompoundDrawablesWithIntrinsicBounds(iconBack, null, null, null);
    }
}
