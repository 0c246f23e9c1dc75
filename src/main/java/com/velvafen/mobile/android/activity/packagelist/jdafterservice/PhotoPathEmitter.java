package com.velvafen.mobile.android.activity.packagelist.jdafterservice;

import android.content.Intent;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Compresses the camera's photo and emits the compressed file's path.
 */
class PhotoPathEmitter implements FlowableOnSubscribe<String> {
    private final ActivityJDAfterService activity;
    private final Intent data;

    PhotoPathEmitter(ActivityJDAfterService activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(FlowableEmitter<String> e) throws Exception {
        activity.photoTaker.compressPhoto(activity, data);
        e.onNext(activity.photoTaker.getFilePath());
    }
}
