package com.velvafen.mobile.android.activity.protocol;

import android.os.Handler;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows a loaded navigation item image to the left of its title, on the main thread.
 */
class ImageTarget extends SimpleTarget<GlideDrawable> {
    final ActivityInsuranceProtocol.JsBridgeV2 bridge;
    final Handler handler;
    final TextView view;

    ImageTarget(ActivityInsuranceProtocol.JsBridgeV2 bridge, Handler handler, TextView view) {
        this.bridge = bridge;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void onResourceReady(final GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                view.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
            }
        });
    }
}
