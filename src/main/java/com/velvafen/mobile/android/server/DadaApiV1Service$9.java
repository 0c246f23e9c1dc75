/*
 * Handles the reply to an arrival-at-pickup request. On success it posts the operation event,
 * closes the progress indicator and advances the local order process. On failure FailOperation
 * gets the first chance to handle the error, then the event is posted carrying the server's error
 * code. The showFailed override ties the supplied progress operation into the base callback's
 * failure display.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.progress.TranProgress;

class DadaApiV1Service$9 extends ResponseCallback {
    final DadaApiV1Service service;
    final OrderOperationEvent event;
    final ProgressOperation pd;
    final Activity activity;
    final Order order;
    final int orderNowNum;

    DadaApiV1Service$9(DadaApiV1Service service, Activity callbackActivity, OrderOperationEvent event, ProgressOperation pd, Activity activity, Order order, int orderNowNum) {
        super(callbackActivity);
        this.service = service;
        this.event = event;
        this.pd = pd;
        this.activity = activity;
        this.order = order;
        this.orderNowNum = orderNowNum;
    }

    @Override
    public void onOk(ResponseBody body) {
        service.eventBus.post(event);
        // A TranProgress dismisses with the arrived-at-pickup message; any other progress just
        // returns to its content view.
        if (pd instanceof TranProgress) {
            ((TranProgress) pd).finishDismiss("已到达取货点", null, null);
        } else {
            pd.showContent();
        }
        OrderProcessManager.getInstance().goNextOrderProcessNum(activity, order, orderNowNum);
    }

    @Override
    public void onFailed(ResponseBody body) {
        FailOperation.FailOptions failOptions = new FailOperation.FailOptions();
        if (!FailOperation.getInstance().handleOrderFailed(activity, body, order, failOptions)) {
            super.onFailed(body);
        }
        event.setStatus(body.getErrorCode());
        service.eventBus.post(event);
    }

    @Override
    protected void showFailed() {
        super.showFailed();
        pd.showFailed();
    }
}
