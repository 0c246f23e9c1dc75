package com.velvafen.mobile.android.common.rxserver;

/**
 * Subscriber of a request whose stream carries the parsed answer (a String, a pojo): the answer
 * goes to onSuccess, a failed ResponseBody to onFailure, as in ResponseSubscriber.
 */
public abstract class RxCallback<T> extends ResponseSubscriber<T> {

    public RxCallback() {
        super();
    }

    public RxCallback(Object host) {
        super(host);
    }
}
