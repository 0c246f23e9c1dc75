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
 * the request ends. Given an event, the subscriber also posts it when the request ends, with the
 * response body and its status (success, failure, or error when the request itself failed).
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
        if (event != null && object instanceof ResponseBody) {
            ResponseBody body = (ResponseBody) object;
            event.setBody(body);
            event.setStatus(body.isOk() ? EventStatus.STATUS_SUCCESS : EventStatus.STATUS_FAIL);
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

    private ResponseBody response;

    /** The refused answer that the last onFailure was about, or null. */
    public ResponseBody getResponse() {
        return response;
    }

    @Override
    public com.lidroid.xutils.exception.BaseException onBizError(T object) {
        if (object instanceof ResponseBody) {
            response = (ResponseBody) object;
        }
        return super.onBizError(object);
    }
}
