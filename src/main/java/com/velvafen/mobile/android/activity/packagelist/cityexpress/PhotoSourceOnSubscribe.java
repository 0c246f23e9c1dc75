package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import android.content.Intent;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/** Starts the pick-up photo upload with the camera's result for the package being picked up. */
class PhotoSourceOnSubscribe implements FlowableOnSubscribe<Intent> {
    private final ActivityCityExpressPickUp activity;
    private final Intent data;

    PhotoSourceOnSubscribe(ActivityCityExpressPickUp activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void subscribe(FlowableEmitter<Intent> emitter) {
        emitter.onNext(data != null ? data : new Intent());
        emitter.onComplete();
    }
}
