/*
 * Handles the reply to a pickup request. On success it advances the local order process, shows a
 * pickup-succeeded toast, reopens the order detail through the service and logs the action; the
 * operation event is not posted here but handed to the detail lookup through ToDetailOptions. On
 * failure it marks the progress dialog failed, lets FailOperation handle the order-specific error,
 * then posts the event carrying the server's error code.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.orderprocess.OrderProcessManager;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.progress.ProgressOperation;
import com.pelbeza.commons.tools.Toasts;

class DadaApiV1Service$27 extends ResponseCallback {
    final DadaApiV1Service service;
    final Activity activity;
    final Order order;
    final int orderNowNum;
    final int userId;
    final DialogProgress pd;
    final OrderOperationEvent event;

    /**
     * Two activities are kept: callbackActivity and the progress operation go to the base
     * callback, while activity is used for the order process, failure handling and detail lookup.
     */
    DadaApiV1Service$27(DadaApiV1Service service, Activity callbackActivity, ProgressOperation operation, Activity activity, Order order, int orderNowNum, int userId, DialogProgress pd, OrderOperationEvent event) {
        super(callbackActivity, operation);
        this.service = service;
        this.activity = activity;
        this.order = order;
        this.orderNowNum = orderNowNum;
        this.userId = userId;
        this.pd = pd;
        this.event = event;
    }

    @Override
    public void onOk(ResponseBody body) {
        OrderProcessManager.getInstance().goNextOrderProcessNum(activity, order, orderNowNum);
        Toasts.shortToast("取货成功！");
        service.toDetailByOrderId(order.getId(), userId, activity, pd, new IDadaApiV1.ToDetailOptions().withOrderEvent(event));
        AppLogUtil.logOrderAction(Integer.valueOf(3), order);
    }

    @Override
    public void onFailed(ResponseBody body) {
        pd.showFailed();
        FailOperation.FailOptions failOptions = new FailOperation.FailOptions();
        if (!FailOperation.getInstance().handleOrderFailed(activity, body, order, failOptions))
            super.onFailed(body);
        event.setStatus(body.getErrorCode());
        service.eventBus.post(event);
    }
}
