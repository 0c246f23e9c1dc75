/*
 * Reports the outcome of an urge request on the captured UrgeOrderEvent with the same mapping as
 * DadaApiV1Service$17 and posts it on the service bus every time. The status is 1 with the body on
 * success, 2 with the body on a server failure, and 3 on a transport error.
 */
package com.velvafen.mobile.android.server;

import com.velvafen.mobile.android.event.UrgeOrderEvent;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;

import retrofit.RetrofitError;

class DadaApiV1Service$23 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final UrgeOrderEvent val$event;

    DadaApiV1Service$23(final DadaApiV1Service this$0, final UrgeOrderEvent val$event) {
        super();
        this.this$0 = this$0;
        this.val$event = val$event;
    }

    @Override
    public void onOk(final ResponseBody body) {
        this.val$event.setStatus(1);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    public void onFailed(final ResponseBody body) {
        // Base failure handling runs before the status and body are set.
        super.onFailed(body);
        this.val$event.setStatus(2);
        this.val$event.setBody(body);
        this.this$0.eventBus.post(this.val$event);
    }

    @Override
    protected void onError(final RetrofitError retrofitError) {
        // Status 3 is set without a body, since a transport error brings no ResponseBody, so the
        // event keeps whatever body it already held.
        super.onError(retrofitError);
        this.val$event.setStatus(3);
        this.this$0.eventBus.post(this.val$event);
    }
}
