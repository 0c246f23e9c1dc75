/*
 * Reports a cancel request's result on the captured CancelEvent as a plain number: status 1 on
 * success, and 0 on either a server failure or a transport error. Each outcome then posts the
 * event once on the service's event bus through sendEvet.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.delivery.event.CancelEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$11 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final CancelEvent val$event;

    DadaApiV1Service$11(final DadaApiV1Service this$0, final Activity activity, final boolean showProgress, final CancelEvent val$event) {
        super(activity, showProgress);
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        this.val$event.setStatus(1);
        this.sendEvet();
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
        // Base handling runs before the status is set, so any default error handling comes before
        // subscribers see status 0. onFailed below keeps the same order.
        super.onError(retrofitError);
        this.val$event.setStatus(0);
        this.sendEvet();
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
        super.onFailed(responseBody);
        this.val$event.setStatus(0);
        this.sendEvet();
    }

    /**
     * All three outcomes share this method, so each response posts the event exactly once.
     */
    private void sendEvet() {
        this.this$0.eventBus.post(this.val$event);
    }
}
