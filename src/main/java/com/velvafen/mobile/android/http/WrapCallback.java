package com.velvafen.mobile.android.http;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.progress.ProgressOperation;

import org.greenrobot.eventbus.EventBus;

/**
 * Callback of an order step (arrive, fetch): the progress shows while the request runs; an ok
 * answer posts the given event, if any; a failed one gets the default handling (its message shown)
 * when isDefaultFailAction, and a failure that carries a status code goes to onFailOrderProcess.
 * Without an event, the progress is shown by the callback itself.
 */
public abstract class WrapCallback<T extends ResponseBody> extends ResponseCallback {

    private final Object event;

    private final ProgressOperation progressOperation;

    public WrapCallback(Activity activity, ProgressOperation progressOperation) {
        this(activity, null, progressOperation);
        progressOperation.showProgress();
    }

    public WrapCallback(Activity activity, Object event, ProgressOperation progressOperation) {
        super(activity, progressOperation);
        this.event = event;
        this.progressOperation = progressOperation;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        progressOperation.showContent();
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        progressOperation.showContent();
        if (isDefaultFailAction()) {
            super.onFailed(responseBody);
            ErrorCodeHandler.handleErrorCode(responseBody, getActivity());
        }
        if (responseBody.getCode() != 0) {
            onFailOrderProcess(getActivity(), responseBody.getCode(), responseBody);
        }
    }

    protected void onFailOrderProcess(Activity activity, int status, ResponseBody response) {
    }

    protected boolean isDefaultFailAction() {
        return true;
    }
}
