package com.velvafen.mobile.android.activity.feekback;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

/**
 * Keeps the compressed photo as the one the feedback is sent with, and shows it on the photo tile.
 */
class PhotoResultConsumer implements Consumer<String> {
    private final ActivityFeedback activity;

    PhotoResultConsumer(ActivityFeedback activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String path) {
        activity.photoPath = path;
        Glide.with(activity).load(path).into(activity.takePhoto);
    }
}
