package com.velvafen.mobile.android.activity.abnormalreport;

import android.content.Intent;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Compresses the photo that the camera or the album returned and emits its file path.
 */
class ArrearsSpecView implements ObservableOnSubscribe<String> {
    private final ActivityAbnormalReport activity;
    private final Intent data;

    ArrearsSpecView(ActivityAbnormalReport activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        activity.photoTaker.compressPhoto(activity, data);
        emitter.onNext(activity.photoTaker.getFilePath());
        emitter.onComplete();
    }
}
