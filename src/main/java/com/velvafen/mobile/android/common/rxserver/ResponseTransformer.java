package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.mobile.android.rxserver.RxTransformers;

import io.reactivex.FlowableTransformer;

/**
 * A request's schedulers for a host, with its progress dialog when asked for (see RxTransformers).
 */
public class ResponseTransformer {

    public static <T> FlowableTransformer<T, T> create(Object host, boolean showProgress) {
        return RxTransformers.applySchedulers(host, showProgress);
    }

    public static <T> FlowableTransformer<T, T> transform(Object host, boolean showProgress) {
        return RxTransformers.applySchedulers(host, showProgress);
    }

    /** As {@link #create(Object, boolean)}; retry asks for the request to be tried again once it fails. */
    public static <T> FlowableTransformer<T, T> create(Object host, boolean showProgress, boolean retry) {
        return RxTransformers.applySchedulers(host, showProgress, retry);
    }

    /** As {@link #create(Object, boolean, boolean)}, with the progress dialog's type and text. */
    public static <T> FlowableTransformer<T, T> create(Object host, boolean showProgress, int type, String tips, boolean retry) {
        return RxTransformers.applySchedulers(host, showProgress, type, tips, retry);
    }
}
