package com.velvafen.mobile.android.rxserver;

import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.pelbeza.commons.basemvp.BaseView;

/**
 * Subscriber of a request that RxSchedulers.io_main(view, true) started with the view's progress
 * dialog: the dialog is dismissed when the answer or the error comes.
 */
public abstract class ProgressSubscriber<T> extends ResponseSubscriber<T> {

    public ProgressSubscriber(BaseView view) {
        super(view);
    }
}
