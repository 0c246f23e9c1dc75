package com.velvafen.mobile.delivery.user.auth;

import com.pelrofen.idcardscan.sdk.IDCardScanSDK;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/** Starts the ID-card SDK with the screen's key and emits its result code (0 when it is ready). */
class OcrSourceOnSubscribe implements ObservableOnSubscribe<Integer> {
    private final ActivityScanCard activity;

    OcrSourceOnSubscribe(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        activity.idCardScanSDK = new IDCardScanSDK();
        emitter.onNext(activity.idCardScanSDK.initIDCardScan(activity, activity.sdkKey));
        emitter.onComplete();
    }
}
