package com.velvafen.mobile.android.rxserver;

import com.pelbeza.commons.basemvp.BaseView;

import io.reactivex.FlowableTransformer;

/**
 * The schedulers of a request (RxSchedulers.io_main) for a host that may or may not be a
 * BaseView: only a BaseView host shows the progress dialog, and gets it dismissed by
 * ResponseSubscriber.
 */
public class RxTransformers {

    public static <T> FlowableTransformer<T, T> applySchedulers(Object host, boolean showProgress) {
        return RxSchedulers.io_main(view(host), showProgress && host instanceof BaseView);
    }

    public static <T> FlowableTransformer<T, T> applySchedulers(Object host, boolean showProgress, boolean retry) {
        return RxSchedulers.io_main(view(host), showProgress && host instanceof BaseView, retry);
    }

    public static <T> FlowableTransformer<T, T> applySchedulers(Object host, boolean showProgress, int type,
                                                                String tips, boolean retry) {
        return RxSchedulers.io_main(view(host), showProgress && host instanceof BaseView, type, tips, retry);
    }

    private static BaseView view(Object host) {
        return host instanceof BaseView ? (BaseView) host : null;
    }
}
