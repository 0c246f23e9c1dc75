package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.pelbeza.commons.basemvp.BaseView;

import java.lang.ref.WeakReference;

/**
 * Subscriber of a request started for a host (a screen or its view): a non-ok ResponseBody goes to
 * onFailure, anything else to onSuccess, and a BaseView host's progress dialog is dismissed when
 * the request ends.
 */
public abstract class ResponseSubscriber<T> extends BaseSubscriber2<T> {

    private final WeakReference<Object> host;

    public ResponseSubscriber() {
        this(null);
    }

    public ResponseSubscriber(Object host) {
        this.host = new WeakReference<>(host);
    }

    @Override
    public void onNext(T object) {
        dismissDialog();
        super.onNext(object);
    }

    @Override
    public void onError(Throwable t) {
        dismissDialog();
        super.onError(t);
    }

    private void dismissDialog() {
        Object view = host.get();
        if (view instanceof BaseView) {
            ((BaseView) view).dismissDialog();
        }
    }
}
