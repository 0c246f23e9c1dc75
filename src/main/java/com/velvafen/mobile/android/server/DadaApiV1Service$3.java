/*
 * Handles the reply to an order request whose success shows the accept_order_message toast, and
 * reports the outcome through the shared event bus. On success the event is posted unchanged and
 * then ACRU.ncr() is called. On failure the event's status is set to the server error code before
 * posting, so subscribers receive the same event object either way and read the outcome from its
 * status.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.ACRU;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$3 extends ResponseCallback {
    final DadaApiV1Service service;
    final OrderOperationEvent event;
    final Activity activity;
    final Order order;

    DadaApiV1Service$3(DadaApiV1Service service, OrderOperationEvent event, Activity activity, Order order) {
        super();
        this.service = service;
        this.event = event;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onOk(ResponseBody body) {
        Toasts.shortToast(R.string.accept_order_message);
        service.eventBus.post(event);
        ACRU.ncr();
    }

    @Override
    public void onFailed(ResponseBody body) {
        // Base failure handling runs only when the order-specific handler does not handle the failure.
        FailOperation.FailOptions failOptions = new FailOperation.FailOptions();
        if (!FailOperation.getInstance().handleOrderFailed(activity, body, order, failOptions)) {
            super.onFailed(body);
        }
        // The status is set after FailOperation runs, so the posted event carries the raw server
        // error code whatever the handler did.
        event.setStatus(body.getErrorCode());
        service.eventBus.post(event);
    }
}
