package com.velvafen.mobile.android.activity.protocol;

import android.os.Handler;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Puts a loaded navigation item background image behind its view, on the main thread.
 */
class BackgroundImageTarget extends SimpleTarget<GlideDrawable> {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final Handler handler;
    final TextView view;

    BackgroundImageTarget(ActivityInsuranceProtocol.JsBridgeV2 bridge, Handler handler, TextView view) {
        this.bridge = bridge;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) view.setBackground(resource);
            }
        });
    }
}
