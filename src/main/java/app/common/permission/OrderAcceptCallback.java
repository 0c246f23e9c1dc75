/*
 * Handles the reply to an accept-order check. A reply whose show flag is true opens the equipment
 * coverage dialog and waits for its dismissal, which calls the accept listener through
 * AcceptDialogCallback. Every other outcome goes straight to OrderDialogs.callAcceptTask,
 * including a null body, an error or a failed response.
 */
package app.common.permission;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.AcceptResponse;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

public class OrderAcceptCallback extends OrderDialogs.AcceptResponseCallback {

    public final OrderDialogs orderDialogs;

    public final Activity activity;

    public final OrderTaskInfo taskInfo;

    public final OrderDialogs.OrderAcceptListener acceptListener;

    public OrderAcceptCallback(OrderDialogs orderDialogs, OrderTaskInfo taskInfo, Activity activity, OrderDialogs.OrderAcceptListener acceptListener) {
        // AcceptResponseCallback is an inner class of OrderDialogs, so it must be bound to an
        // enclosing instance with this qualified super call.
        orderDialogs.super();
        this.orderDialogs = orderDialogs;
        this.taskInfo = taskInfo;
        this.activity = activity;
        this.acceptListener = acceptListener;
    }

    @Override
    public void onDadaSuccess(AcceptResponse response) {
        if (response != null) {
            // getShow returns a boxed Boolean; the null check keeps a missing flag from throwing
            // on unboxing and treats it like false.
            if (response.getShow() != null && response.getShow()) {
                OrderDialogs.showEquipmentCoverageAcceptDialog(response, activity, new AcceptDialogCallback(this), taskInfo.getTaskId());
            } else {
                OrderDialogs.callAcceptTask(orderDialogs, taskInfo, activity, this.acceptListener);
            }
        } else {
            OrderDialogs.callAcceptTask(orderDialogs, taskInfo, activity, this.acceptListener);
        }
    }
    @Override
    public void onDadaError(Throwable throwable) {
        OrderDialogs.callAcceptTask(orderDialogs, taskInfo, activity, this.acceptListener);
    }
    @Override
    public void onDadaFailure(ApiResponse apiResponse) {
        OrderDialogs.callAcceptTask(orderDialogs, taskInfo, activity, this.acceptListener);
    }
}
