package com.velvafen.mobile.android.activity.packagelist.cityexpress;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess;

import app.delivery.process.DeliveryProcessManager;

/**
 * Once the server accepts the labels, the delivery process moves on from its current step, an
 * order-success event is posted and the screen closes.
 */
class StickFinishSubscriber extends ResponseSubscriber<ResponseBody> {
    private final ActivityCityExpressStick activity;
    private final IDeliveryProcess processInfo;
    private final long deliveryId;

    StickFinishSubscriber(ActivityCityExpressStick activity, Object host, IDeliveryProcess processInfo, long deliveryId) {
        super(host);
        this.activity = activity;
        this.processInfo = processInfo;
        this.deliveryId = deliveryId;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        int currentProcess = DeliveryProcessManager.getInstance().getProcessCode(processInfo, deliveryId);
        DeliveryProcessManager.getInstance().completeProcess(processInfo, currentProcess, deliveryId);
        activity.eventBus.post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
        activity.finish();
    }
}
