package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;

/**
 * Subscriber of a raw ResponseBody stream: an accepted answer's content goes to onResult, a
 * refused one is shown as BaseSubscriber2 shows it.
 */
public abstract class ApiSubscriber<T> extends BaseSubscriber2<ResponseBody> {

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ResponseBody body) {
        onResult((T) body.getContent());
    }

    public abstract void onResult(T response);
}
