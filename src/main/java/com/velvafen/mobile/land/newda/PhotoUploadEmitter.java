package com.velvafen.mobile.land.newda;

import android.content.Intent;

import app.common.permission.ImageUploader2;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Compresses the photo just taken on the start-work selfie screen and uploads it as a selfie;
 * emits the uploaded photo's URL.
 */
class PhotoUploadEmitter implements FlowableOnSubscribe<String> {
    private final ActivityStartWorkSelfPhoto activity;
    private final Intent data;

    PhotoUploadEmitter(ActivityStartWorkSelfPhoto activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(FlowableEmitter<String> emitter) {
        activity.photoTaker.compressPhoto(activity, data);
        String url = ImageUploader2.uploadPicWithMap(activity.photoTaker.getFilePath(), false, 9, null)
                .blockingFirst().getFinalUploadUrl();
        activity.photoTaker.setNetworkUrl(url);
        emitter.onNext(url);
        emitter.onComplete();
    }
}
