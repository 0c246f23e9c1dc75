package com.velvafen.mobile.android.activity;

import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velvafen.mobile.android.pojo.NavigationBarItem;
import com.velvafen.mobile.android.utils.ImageLoader;

/**
 * Loads a navigation item's image url and shows it to the left of the item's title.
 */
class ItemImageUrlRunnable implements Runnable {
    final ActivityWebView.JavaScriptInterfaceV2 bridge;
    final NavigationBarItem item;
    final TextView view;

    ItemImageUrlRunnable(ActivityWebView.JavaScriptInterfaceV2 bridge, NavigationBarItem item, TextView view) {
        this.bridge = bridge;
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        ImageLoader.load(view.getContext(), item.getImage_url()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (view == null) return;
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }
        });
    }
}
