package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;

/**
 * Subscriber of a request whose stream carries the ResponseBody: as BaseSubscriber2 (a failed body
 * goes to onFailure), and the last body stays at hand through getResponse, e.g. for the failure's
 * error code.
 */
public abstract class OrderPhotoSubscriber<T> extends BaseSubscriber2<T> {

    private ResponseBody response;

    @Override
    public void onNext(T object) {
        if (object instanceof ResponseBody) {
            response = (ResponseBody) object;
        }
        super.onNext(object);
    }

    public ResponseBody getResponse() {
        return response;
    }
}
