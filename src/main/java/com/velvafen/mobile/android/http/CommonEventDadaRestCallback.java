/*
 * Maps a request outcome onto the caller's event and posts it on the supplied EventBus: status 1
 * with the body on success, 2 with the body on failure, 3 on a transport error. The same event
 * object is mutated and posted, so subscribers receive the instance the caller passed in.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;

import com.velvafen.basic.module.event.CommonEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

/**
 * 根据请求的结果发送事件
 */
public class CommonEventDadaRestCallback<T extends CommonEvent> extends ResponseCallback {
    protected T event;
    protected EventBus eventBus;

    public CommonEventDadaRestCallback(Activity context,
                                       boolean showLoadingDialog, T args, EventBus eventBus) {
        super(context, showLoadingDialog);
        this.event = args;
        this.eventBus = eventBus;
    }

    public CommonEventDadaRestCallback(Activity context,
                                       boolean showLoadingDialog, int loadingMessageResId, String errorMessage, T args, EventBus eventBus) {
        super(context, showLoadingDialog, loadingMessageResId, errorMessage);
        this.event = args;
        this.eventBus = eventBus;
    }

    /**
     * Uses the base no-argument constructor, so no Activity or loading dialog is passed on.
     */
    public CommonEventDadaRestCallback(T args, EventBus eventBus) {
        this.event = args;
        this.eventBus = eventBus;
    }

    @Override
    public void onOk(ResponseBody res) {
        event.setBody(res);
        event.setStatus(1);
        eventBus.post(event);
    }

    @Override
    public void onFailed(ResponseBody res) {
        super.onFailed(res);
        event.setBody(res);
        event.setStatus(2);
        eventBus.post(event);
        // Runs after the post, so subscribers see the failure before error-code handling.
        ErrorCodeHandler.handleErrorCode(res, getActivity());
    }

    @Override
    protected void onError(RetrofitError error) {
        super.onError(error);
        // The body is not set here, so the event keeps whatever body it already carried.
        event.setStatus(3);
        eventBus.post(event);
    }
}
