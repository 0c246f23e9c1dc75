package com.velvafen.mobile.android.common.rxserver;

import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.pelbeza.commons.basemvp.BaseView;
import com.velvafen.basic.module.event.CommonEvent;
import com.velvafen.basic.module.event.EventStatus;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Subscriber of a request started for a host (a screen or its view): a non-ok ResponseBody goes to
 * onFailure, anything else to onSuccess, and a BaseView host's progress dialog is dismissed when
 * the request ends. With an event, the result is also posted on the EventBus: the body, and the
 * status success, fail (a non-ok body) or error.
 */
public abstract class ResponseSubscriber<T> extends BaseSubscriber2<T> {

    private final WeakReference<Object> host;
    private CommonEvent event;

    public ResponseSubscriber() {
        this(null);
    }

    public ResponseSubscriber(Object host) {
        this.host = new WeakReference<>(host);
    }

    public ResponseSubscriber(Object host, CommonEvent event) {
        this(host);
        this.event = event;
    }

    @Override
    public void onNext(T object) {
        dismissDialog();
        super.onNext(object);
        if (event != null) {
            if (object instanceof ResponseBody) {
                event.setBody((ResponseBody) object);
                event.setStatus(((ResponseBody) object).isOk() ? EventStatus.STATUS_SUCCESS : EventStatus.STATUS_FAIL);
            } else {
                event.setStatus(EventStatus.STATUS_SUCCESS);
            }
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onError(Throwable t) {
        dismissDialog();
        super.onError(t);
        if (event != null) {
            event.setStatus(EventStatus.STATUS_ERROR);
            EventBus.getDefault().post(event);
        }
    }

    private void dismissDialog() {
        Object view = host.get();
        if (view instanceof BaseView) {
            ((BaseView) view).dismissDialog();
        }
    }
}
