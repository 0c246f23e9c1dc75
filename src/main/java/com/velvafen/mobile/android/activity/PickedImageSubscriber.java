package com.velvafen.mobile.android.activity;

import android.net.Uri;

import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/**
 * Hands the picked photo to the round crop screen.
 */
class PickedImageSubscriber extends ResponseSubscriber<Uri> {
    final ActivityWebView activity;

    PickedImageSubscriber(ActivityWebView activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Uri uri) {
        activity.startImageCrop(activity, uri);
    }
}
