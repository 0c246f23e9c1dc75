/*
 * Retrofit callback that reports how a request ended by filling in a caller-supplied event and
 * posting it on the given EventBus; subscribers tell the outcomes apart by its status. The
 * activity constructor also passes showProcess up to RestOkCallback.
 */
package com.velvafen.mobile.android.http;

import android.app.Activity;

import com.velvafen.basic.module.event.CommonEvent;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit.RetrofitError;

public class CommonEventRestCallback <T extends CommonEvent> extends RestOkCallback {

    private T event;
    private EventBus eventBus;

    public CommonEventRestCallback(T event, EventBus eventBus) {
        this.event = event;
        this.eventBus = eventBus;
    }

    public CommonEventRestCallback(Activity activity, boolean showProcess, T event, EventBus eventBus) {
        super(activity, showProcess);
        this.event = event;
        this.eventBus = eventBus;
    }


    @Override
    public void onOk(ResponseBody body) {
        event.setBody(body);
        // 1: success
        event.setStatus(1);
        eventBus.post(event);
    }

    @Override
    public void onFailed(ResponseBody body) {
        super.onFailed(body);
        event.setBody(body);
        // 2: failed response
        event.setStatus(2);
        eventBus.post(event);
        // Error-code handling runs after the post, using the failed body and the callback's
        // activity.
        ErrorCodeHandler.handleErrorCode(body, getActivity());
    }

    @Override
    protected void onError(RetrofitError retrofitError) {
        // A transport error has no response body, so only the status is updated on the event.
        super.onError(retrofitError);
        // 3: network or transport error
        event.setStatus(3);
        eventBus.post(event);
    }
}
