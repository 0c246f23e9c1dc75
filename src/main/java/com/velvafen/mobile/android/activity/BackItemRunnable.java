package com.velvafen.mobile.android.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.NavigationBarItem;

/**
 * Colours the back item: its arrow as set when the item has its own title colour, otherwise the
 * arrow and title in the default blue.
 */
class BackItemRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final TextView view;
    final NavigationBarItem item;

    BackItemRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, TextView view, NavigationBarItem item) {
        this.bridge = bridge;
        this.view = view;
        this.item = item;
    }

    @Override
    public void run() {
        Drawable d = DrawableCompat.wrap(view.getCompoundDrawables()[0].mutate());
        if (!TextUtils.isEmpty(item.getTitle_color_hex())) {
            view.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        } else {
            DrawableCompat.setTintList(d, ColorStateList.valueOf(view.getResources().getColor(R.color.blue_text)));
            view.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            view.setTextColor(view.getResources().getColor(R.color.blue_text));
        }
    }
}
