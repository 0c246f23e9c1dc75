package com.velvafen.mobile.delivery.common.rxserver;

import com.lidroid.xutils.exception.BaseException;

import app.mvp.BaseView;
import app.net.subscriber.LegacyProgressSubscriber;

/**
 * Subscriber for a server reply shown over a screen: it closes the screen's loading dialog, hands
 * a successful reply to onSuccess and a refused one, as a BaseException with the server's message,
 * to onFailure, whose default shows that message.
 */
public abstract class RxServerSubscriber<T> extends LegacyProgressSubscriber<T> {

    public RxServerSubscriber(BaseView view) {
        super(view);
    }

    @Override
    public void showErrorToast(BaseException e) {
        onFailure(e);
    }

    public void onFailure(BaseException e) {
        super.showErrorToast(e);
    }
}
