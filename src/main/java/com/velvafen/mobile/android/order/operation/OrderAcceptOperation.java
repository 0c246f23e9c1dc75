package com.velvafen.mobile.android.order.operation;

import android.app.Activity;

import com.velvafen.mobile.android.operation.OrderOperation;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;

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
}
