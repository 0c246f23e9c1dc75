/*
 * Handles the response of an order pickup request (the success toast confirms the pickup). On
 * success it advances the order's process step through OrderProcessManager from the captured
 * current step number, opens the order detail with the event attached, logs action 3 and posts a
 * FinishBarcodeCaptureEvent. The captured order event is posted directly only on failure, carrying
 * the error code after FailOperation has handled it with default FailOptions.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent;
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

/**
 * No onError override exists, so on a transport error this class posts no event and only
 * ResponseCallback's own handling runs.
 */
class DadaApiV1Service$10 extends ResponseCallback {
    final DadaApiV1Service this$0;
    final Order val$order;
    final Activity val$activity;
    final int val$userId;
    final DialogProgress val$pd;
    final OrderOperationEvent val$event;
    final int val$orderNowNum;

    DadaApiV1Service$10(final DadaApiV1Service this$0, final Activity activity, final ProgressOperation progressOperation, final Activity val$activity, final Order val$order, final int val$orderNowNum, final int val$userId, final DialogProgress val$pd, final OrderOperationEvent val$event) {
        super(activity, progressOperation);
        this.this$0 = this$0;
        this.val$activity = val$activity;
        this.val$order = val$order;
        this.val$orderNowNum = val$orderNowNum;
        this.val$userId = val$userId;
        this.val$pd = val$pd;
        this.val$event = val$event;
    }

    @Override
    public void onOk(final ResponseBody responseBody) {
        // The process step advances from val$orderNowNum first, before the toast and the detail
        // request.
        OrderProcessManager.getInstance().goNextOrderProcessNum(this.val$activity, this.val$order, this.val$orderNowNum);
        Toasts.shortToast("取货成功！");
        this.this$0.toDetailByOrderId(this.val$order.getId(), this.val$userId, this.val$activity, this.val$pd, new IDadaApiV1.ToDetailOptions().withOrderEvent(this.val$event));
        AppLogUtil.logOrderAction(3, this.val$order);
        // Only the success path posts FinishBarcodeCaptureEvent.
        this.this$0.eventBus.post(new FinishBarcodeCaptureEvent());
    }

    @Override
    public void onFailed(final ResponseBody responseBody) {
        this.val$pd.showFailed();
        // A fresh default FailOptions is passed. Base failure handling runs only when
        // FailOperation reports the failure as unhandled.
        if (!FailOperation.getInstance().handleOrderFailed(this.val$activity, responseBody, this.val$order, new FailOperation.FailOptions())) {
            super.onFailed(responseBody);
        }
        // The status is set after FailOperation runs but before the post, so subscribers still see
        // the error code.
        this.val$event.setStatus(responseBody.getErrorCode());
        this.this$0.eventBus.post(this.val$event);
    }
}
