/*
 * Handles the server reply to a task accept request sent by DadaApiV3Service.accptOrderByTask. On
 * success it shows a toast, logs by task type, removes the task from the assignment utilities and
 * from ActivityMain's list, posts the prepared OrderOperationEvent and then asks the service to
 * check training suggestions for the order. On failure it lets FailOperation handle the order and
 * posts the same event carrying the error code.
 */
package com.velvafen.mobile.android.server;

import android.app.Activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.operation.FailOperation;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.utils.ACRU;
import com.velvafen.mobile.android.utils.AppLogUtil;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.Toasts;

class AcceptOrderCallback extends ResponseCallback {

    /**
     * The activity that onOk and onFailed act on; the constructor's first activity argument goes
     * only to the superclass.
     */
    final Activity activity;
    final Task task;
    final OrderOperationEvent event;
    /**
     * Order taken from the task when the request was built; onOk reads its id for the training
     * check, so a successful accept needs it to be non-null.
     */
    final Order defaultOrder;
    final DadaApiV3Service service;

    AcceptOrderCallback(final DadaApiV3Service dadaApiV3Service, Activity activity, boolean needContext, Activity
            activity2, Task task, OrderOperationEvent event, Order defaultOrder) {
        super(activity, needContext);
        service = dadaApiV3Service;
        this.activity = activity2;
        this.task = task;
        this.event = event;
        this.defaultOrder = defaultOrder;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        if (activity instanceof ActivityNewOrderDetail) {
            Toasts.shortToast(R.string.accept_order_success);
        } else {
            Toasts.shortToast(R.string.accept_order_message);
        }

        // Type 1 logs an order action with code 2 for the task's default order and checks
        // lateness; type 2 logs the task acceptance; any other type logs nothing.
        if (task.getType() == 1) {
            AppLogUtil.logOrderAction(Integer.valueOf(2), task.getDefaultOrder());
            // both sides of the comparison are in seconds
            if ((System.currentTimeMillis() / 1000) - task.getDefaultOrder().getExpect_fetch_time() > (60 *
                        60 * 2)) {
                    // Example: accepting 3 hours after the expected fetch time gives 10800 s,
                    // which exceeds 7200 s and shows this long toast; at 1 hour (3600 s) nothing
                    // is shown.
                    Toasts.longToast("已超过预订取货时间2小时，请尽快和商家确认订单是否还有效!");
                }
        } else if (task.getType() == 2) {
            AppLogUtil.logAcceptTask(task);
        }
        // Drops the accepted task id from the assignment utilities' over-time task tracking before
        // the event goes out.
        service.assignUtils.deleteOverTimeTaskAndTargetId(task.getTask_id(), true);
        if (activity instanceof ActivityMain) {
            ((ActivityMain) activity).deleteTaskById(task.getTask_id());
        }
        service.eventBus.post(event);

        service.goCheckTiroOrder(defaultOrder.getId(), activity, event.extraData);
        ACRU.ncr();
    }

    @Override
    public void onFailed(ResponseBody responseBody) {
        // Stamps the task id onto the task's own default order before handing it to FailOperation;
        // the order object is changed in place.
        Order defaultOrder = task.getDefaultOrder();
        defaultOrder.setTaskId(task.getTask_id());
        FailOperation.FailOptions options = new FailOperation.FailOptions();
        // When handleOrderFailed returns false, the superclass's default failure handling runs
        // instead.
        if (!FailOperation.getInstance().handleOrderFailed(activity, responseBody, defaultOrder, options)) {
            super.onFailed(responseBody);
        }
        // The event is posted on failure too, with the success status set at creation replaced by
        // the server error code.
        event.setStatus(responseBody.getErrorCode());
        service.eventBus.post(event);
    }
}
