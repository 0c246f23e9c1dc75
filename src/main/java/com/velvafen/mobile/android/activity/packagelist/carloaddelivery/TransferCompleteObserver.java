package com.velvafen.mobile.android.activity.packagelist.carloaddelivery;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.event.OrderOperationEvent;

import app.delivery.process.DeliveryProcessManager;

/**
 * Once the server accepts the transfer, the delivery process moves on from its current step, the
 * other screens are told of the success and the screen closes.
 */
class TransferCompleteObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityCarloadTransfer activity;

    TransferCompleteObserver(ActivityCarloadTransfer activity, Object host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        int index = DeliveryProcessManager.getInstance().getProcessCode(activity.processInfo, activity.deliveryId);
        DeliveryProcessManager.getInstance().completeProcess(activity.processInfo, index, activity.deliveryId);
        activity.eventBus.post(new OrderOperationEvent(activity.deliveryId, OrderOperationEvent.getSuccessStatus()));
        activity.finish();
    }
}
