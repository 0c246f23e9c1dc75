package com.velvafen.mobile.delivery.user.auth;

import com.pelbeza.commons.tools.Toasts;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Hands a ready SDK to the scan view, or tells the user why the SDK did not start. */
class OcrResultObserver implements Observer<Integer> {
    private final ActivityScanCard activity;

    OcrResultObserver(ActivityScanCard activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer code) {
        if (code != 0) {
            Toasts.shortToastWarn("OCR 始初化出错:\n" + activity.getErrorMessage(code));
            return;
        }
        activity.ocrView.setIdCardScanSDK(activity.idCardScanSDK);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
