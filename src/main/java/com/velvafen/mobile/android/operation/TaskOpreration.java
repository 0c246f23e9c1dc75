/*
 * Loads nearby tasks and opens their detail screens. getTask generates a new refresh id and
 * gathers transporter and phone location data. It either answers a sleeping transporter at once
 * with an empty list or passes everything, including the listener, to the remote API. A
 * RefreshNearOrdersEvent that carries an onGetTaskListener arrives through the bus this object
 * registers on, and is turned into a merged list or a failure message for that listener.
 * mergeTaskList puts system-assigned tasks ahead of the plain tasks from the response. goToDetail
 * sends each kind of entry to the matching detail call.
 */
package com.velvafen.mobile.android.operation;

import android.app.Activity;

import com.velvafen.mobile.android.event.RefreshNearOrdersEvent;
import com.velvafen.mobile.android.pojo.OrderTaskInfo;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.android.server.IDadaApiV5;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskOpreration implements ITaskOpreration {
    private EventBus eventBus;
    private IDadaApiV5 dadaApiV5;
    private IAssignUtils assignUtils;

    /**
     * Registers on the given bus inside the constructor, so the instance receives events as soon
     * as it is built.
     */
    public TaskOpreration(IAssignUtils assignUtils, IDadaApiV5 dadaApiV5, EventBus eventBus) {
        this.assignUtils = assignUtils;
        this.dadaApiV5 = dadaApiV5;
        this.eventBus = eventBus;
        eventBus.register(this);

    }


    /**
     * Each call replaces the shared refresh id before the request and sends that id with it. When
     * no transporter is logged in, the running limit, gold flag and user id are all sent as 0. A
     * transporter in sleep mode gets an empty list and a count of -1, and no request is made.
     */
    @Override
    public void getTask(Activity activity, boolean showAssign, long orderId, int filterType, onGetTaskListener onGetTaskListener) {
        RefreshIdGenerator.getInstance().generateRefreshId();
        int limit_running_count = 0, is_gold_dada = 0, userId = 0;

        if (Transporter.isLogin()) {
            limit_running_count = Transporter.get().getLimit_running_count();
            is_gold_dada = Transporter.get().getIs_gold_dada();
            userId = Transporter.get().getId();
        }
        if (Transporter.get() != null && Transporter.get().isSleep()) {
            onGetTaskListener.onSuccess(new ArrayList<OrderTaskInfo>(), -1);
        } else {
            dadaApiV5.randomAvailableNearList(userId, PhoneInfo.lat, PhoneInfo.lng, PhoneInfo.cityCode,
                    filterType, PhoneInfo.adcode, limit_running_count,
                    is_gold_dada, RefreshIdGenerator.getInstance().getRefreshId(), showAssign, onGetTaskListener);
        }


    }


    /**
     * Assignment tasks come first, and only when isTetrisEnable and showAssign are both true; each
     * plain Task is then wrapped with source 1. Example: 2 assignment tasks and 3 orders give a
     * list of 5, with the assignments at positions 0 and 1.
     */
    private List<OrderTaskInfo> mergeTaskList(List<Task> orders, boolean showAssign) {
        List<OrderTaskInfo> taskList = new ArrayList<OrderTaskInfo>();
        if (Transporter.isTetrisEnable() && showAssign) {
            taskList.addAll(assignUtils.getAssignTask(2));
        }
        for (Task task : orders) {
            OrderTaskInfo newTask = new OrderTaskInfo();
            newTask.setSourceFrom(1);
            newTask.setTask(task);
            taskList.add(newTask);
        }
        return taskList;
    }


    /**
     * A null entry is ignored. Assignment tasks open with the given filter type; a plain order
     * opens with task id -1 and an empty allowance.
     */
    @Override
    public void goToDetail(OrderTaskInfo orderTaskInfo, int filter_type, Activity activity) {
        if (orderTaskInfo != null) {
            if (orderTaskInfo.isAssignTask()) {
                TaskSystemAssign assignTask = orderTaskInfo.getAssignTask();
                toDetailPage(assignTask.getTask_Id(), assignTask.orders(), filter_type,activity);
            } else if (orderTaskInfo.isOrder()) {
                OrderOperation.getInstance().detail(activity, orderTaskInfo.getOrder(), -1L, "");
            } else {
                // Plain tasks always open with filter type 1, whatever filter_type was passed.
                toDetailPage(orderTaskInfo.getTask(), 1, activity);
            }
        }


    }

    private void toDetailPage(Task findOrder, int filterType,Activity activity) {
        Order defaultOrder = findOrder.getDefaultOrder();
        OrderOperation.getInstance().detail(activity, defaultOrder, findOrder.getTask_id(),
                findOrder.getTask_order_over_time_allowance(), filterType);
    }

    /**
     * Expects at least one order: the first order is used as the default, and the allowance text
     * is empty.
     */
    private void toDetailPage(long taskId, List<Order> systemAssignOrders, int filterType,Activity activity) {
        Order defaultOrder = systemAssignOrders.get(0);
        OrderOperation.getInstance().detail(activity, defaultOrder, taskId, "", filterType);
    }


    /**
     * Events without a listener, or with a listener that is not an onGetTaskListener, are ignored.
     */
    @Subscribe
    public void onHandleRefreshOrderEvent(RefreshNearOrdersEvent event) {
        if (event.getListener() == null) {
            return;
        } else {
            try {
                if (event.getListener() instanceof onGetTaskListener) {
                    onGetTaskListener getTaskListener = (onGetTaskListener) event.getListener();
                    if (event.getStatus() == 1) {
                        // Only status 1 counts as success; the "order" children are parsed as Task
                        // objects and merged, using the event's own showAssign flag.
                        List<Task> orders = event.getBody().getContentChildsAs("order", Task.class);
                        // Unboxing throws if unfinish_order_count is missing; the catch below then
                        // reports a failure to the listener.
                        int unfinishCount = event.getBody().getContentChildAs("unfinish_order_count", Integer.class);
                        if (getTaskListener != null) {
                            getTaskListener.onSuccess(mergeTaskList(orders, event.isShowAssign()), unfinishCount);
                        }
                    } else {
                        // On any other status, the failure message is the body's error message, or
                        // an empty string when there is no body.
                        getTaskListener.onFailer(event.getBody() != null ? event.getBody().getErrorMsg() : "");
                    }
                }
            } catch (Exception e) {
                // Any parsing exception is printed and reported to the listener as a failure with
                // an empty message.
                e.printStackTrace();
                if (event.getListener() instanceof onGetTaskListener) {
                    ((onGetTaskListener) event.getListener()).onFailer("");
                }
            }
        }
    }
}
