package com.velvafen.mobile.android.activity.feekback;

import android.content.Intent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Compresses the photo that the camera or the album handed back and emits its file.
 */
class PhotoResultOnSubscribe implements ObservableOnSubscribe<String> {
    private final ActivityFeedback activity;
    private final Intent data;

    PhotoResultOnSubscribe(ActivityFeedback activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.photoTaker.compressPhoto(activity, data);
        emitter.onNext(activity.photoTaker.getFilePath());
    }
}
