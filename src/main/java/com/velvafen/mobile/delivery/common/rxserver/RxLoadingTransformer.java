package com.velvafen.mobile.delivery.common.rxserver;

import io.reactivex.FlowableTransformer;

import app.mvp.BaseView;
import app.net.subscriber.RxHelper;

/**
 * Runs a request on the io scheduler, delivers it on the main thread and, when asked, shows the
 * screen's loading dialog while it is out. A failed request is not retried.
 */
public final class RxLoadingTransformer {

    private RxLoadingTransformer() {
    }

    public static <T> FlowableTransformer<T, T> create(BaseView view, boolean showDialog) {
        return RxHelper.retryWithOptions(view, showDialog, false);
    }
}
