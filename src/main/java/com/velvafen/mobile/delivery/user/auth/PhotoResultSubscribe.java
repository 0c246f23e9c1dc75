package com.velvafen.mobile.delivery.user.auth;

import android.content.Intent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** Compresses the photo that the camera or the album handed back and emits its file. */
class PhotoResultSubscribe implements ObservableOnSubscribe<String> {
    private final ActivityIdCert activity;
    private final Intent data;

    PhotoResultSubscribe(ActivityIdCert activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.photoTaker.compressPhoto(activity, data);
        emitter.onNext(activity.photoTaker.getFilePath());
    }
}
