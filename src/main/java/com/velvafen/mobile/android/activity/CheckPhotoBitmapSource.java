package com.velvafen.mobile.android.activity;

import android.content.Intent;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Compresses the camera result and emits the compressed file's path.
 */
class CheckPhotoBitmapSource implements FlowableOnSubscribe<String> {
    private final ActivityCheckPhoto activity;
    private final Intent data;

    CheckPhotoBitmapSource(ActivityCheckPhoto activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(FlowableEmitter<String> emitter) throws Exception {
        activity.photoTaker.compressPhoto(activity, data);
        emitter.onNext(activity.photoTaker.getFilePath());
    }
}
