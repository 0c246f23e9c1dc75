package com.velvafen.mobile.delivery.user.auth;

import android.view.ViewGroup;
import android.widget.ImageView;

/** Gives a photo view the height of an ID card of its width, once it is laid out. */
class PhotoViewSizeRunnable implements Runnable {
    private final ActivityIdCert activity;
    private final ImageView photoView;

    PhotoViewSizeRunnable(ActivityIdCert activity, ImageView photoView) {
        this.activity = activity;
        this.photoView = photoView;
    }

    @Override
    public void run() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
        if (params != null) {
            params.height = (int) (0.63F * photoView.getWidth());
        }
        photoView.setLayoutParams(params);
    }
}
