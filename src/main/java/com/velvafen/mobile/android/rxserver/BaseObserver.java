package com.velvafen.mobile.android.rxserver;

import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;

/** The observer an older request task hands its answer to; the host's progress dialog ends with it. */
public abstract class BaseObserver<T> extends ResponseSubscriber<T> {

    public BaseObserver(Object host) {
        super(host);
    }
}
