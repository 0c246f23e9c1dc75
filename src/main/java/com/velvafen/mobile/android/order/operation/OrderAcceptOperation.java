package com.velvafen.mobile.android.order.operation;

import android.app.Activity;

import com.velvafen.mobile.android.activity.orderdetail.OrderContactHelper;
import com.velvafen.mobile.android.activity.task.ActivityCancleOrder;
import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.TaskBundle;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;

import java.util.List;

import javax.inject.Inject;

/**
 * The accept step of the older order cards and lists, over OrderOperation: a task's order, an
 * assigned order, a whole task, and the unique and in-shop orders of the alert cards.
 */
public class OrderAcceptOperation {

    @Inject
    public OrderAcceptOperation() {
    }

    /**
     * Accepts an order of a task (taskId -1 for a lone order), with the task's overtime allowance.
     */
    public void acceptOrder(Activity activity, Order order, long taskId, String overTimeAllowance,
                            OrderTaskInfo orderTaskInfo) {
        OrderOperation.getInstance().accept(activity, order, taskId, null, overTimeAllowance, orderTaskInfo);
    }

    public void acceptTaskOrder(Activity activity, Order order, long taskId, String overTimeAllowance,
                                OrderTaskInfo orderTaskInfo) {
        acceptOrder(activity, order, taskId, overTimeAllowance, orderTaskInfo);
    }

    /** An order assigned to the courier. */
    public void acceptSingleOrder(Activity activity, Order order) {
        OrderOperation.getInstance().acceptAssign(activity, order);
    }

    /** A task of several orders, after a fresh location fix. */
    public void acceptTask(Activity activity, Task task) {
        OrderOperation.getInstance().acceptTaskWithLocate(activity, task);
    }

    /**
     * A unique order of an alert card cannot be turned down: it is accepted when the courier taps
     * accept (action 1) and when the refuse countdown runs out (action 2).
     */
    public void handleUniqueOrder(Activity activity, Order order, int action) {
        acceptOrder(activity, order, order.getTaskId(), order.getTask_order_over_time_allowance(), null);
    }

    /** An in-shop order of an alert card, taken the same way as a unique order. */
    public void handleInShopOrder(Activity activity, Order order, int action) {
        handleUniqueOrder(activity, order, action);
    }

    /**
     * The order detail screen's "accept all": a positive task id accepts the whole task through
     * the task API, so the first order stands for the task.
     */
    public void acceptTasks(Activity activity, TaskBundle bundle, List<DisplayOrder> orders) {
        acceptOrder(activity, OrderContactHelper.toOrder(orders.get(0)), bundle.taskId, bundle.timeAllowance, null);
    }

    /** Cancelling asks for a reason and photos on the cancel screen. */
    public void cancelOrder(Activity activity, Order order) {
        activity.startActivity(ActivityCancleOrder.getLunchIntent(activity, order));
    }

    /** A component's confirmed action finishes the order (its confirmation was already shown). */
    public void handleComponentAction(Activity activity, Order order) {
        OrderOperation.getInstance().finish(activity, false, order, null, "");
    }
}
