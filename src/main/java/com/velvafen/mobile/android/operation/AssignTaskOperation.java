/*
 * Supplies the task list for a task screen and opens the detail page for a tapped entry. getTask
 * requests a random task pool from the v5 API, using the courier's location, running-order limit
 * and a fresh refresh id. When the transporter is sleeping, it instead reports an empty list with
 * -1 at once, and a RefreshNearOrdersEvent likewise answers its listener with an empty list.
 * goToDetail picks a detail route by entry kind and hands the work to the OrderOperation
 * singleton.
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

public class AssignTaskOperation implements ITaskOpreration {

    private IDadaApiV5 dadaApiV5;

    private IAssignUtils assignUtils;
    private EventBus eventBus;

    public AssignTaskOperation(IAssignUtils assignUtils, IDadaApiV5 dadaApiV5, EventBus eventBus) {
        this.assignUtils = assignUtils;
        this.dadaApiV5 = dadaApiV5;
        this.eventBus = eventBus;
        // Registering here, in the constructor, is what lets onHandleRefreshOrderEvent receive
        // events on this bus.
        this.eventBus.register(this);
    }


    @Override
    public void getTask(Activity context, boolean isPullTask, long orderId, int assignPoint, final onGetTaskListener listener) {
        // A new refresh id is generated before each request and then read back below, so every
        // randomTaskPool call carries a fresh id.
        RefreshIdGenerator.getInstance().generateRefreshId();
        int limitRunningCount = 0;
        int supplierId = 0;
        // When nobody is logged in, the request is sent with 0 for both the running-order limit
        // and the supplier id.
        if (Transporter.isLogin()) {
            limitRunningCount = Transporter.get().getLimit_running_count();
            supplierId = Transporter.get().getId();
        }
        // A sleeping transporter gets an empty list with -1 and no network request is made.
        if (Transporter.get() != null && Transporter.get().isSleep()) {
            listener.onSuccess(new ArrayList<OrderTaskInfo>(), -1);
            return;
        }
        dadaApiV5.randomTaskPool(supplierId, PhoneInfo.lat, PhoneInfo.lng, PhoneInfo.adcode
                    , assignPoint, limitRunningCount, RefreshIdGenerator.getInstance().getRefreshId(), listener);
    }

    @Subscribe
    public void onHandleRefreshOrderEvent(RefreshNearOrdersEvent event) {
        // The listener is cast to onGetTaskListener, so a listener of any other type throws
        // ClassCastException.
        if(event.getListener()!=null){
            ArrayList<OrderTaskInfo> list = new ArrayList<>();
            ((onGetTaskListener) event.getListener()).onSuccess(list, -1);
        }
    }

    @Override
    public void goToDetail(OrderTaskInfo orderTask, int orderCount, Activity context) {
        //点击列表跳转
        if (orderTask != null) {
            // The checks run in a fixed order: assign task first, then plain order (opened with
            // task id -1 and an empty allowance), and otherwise a regular task counted as one
            // order.
            if (orderTask.isAssignTask()) {
                TaskSystemAssign task = orderTask.getAssignTask();
                toDetailPage(task.getTask_Id(), task.orders(), orderCount, context);
            } else if (orderTask.isOrder()) {
                OrderOperation.getInstance().detail(context, orderTask.getOrder(), -1L, "");
            } else {
                toDetailPage(orderTask.getTask(), 1, context);
            }
        }
    }

    private void toDetailPage(Task task, int orderCount, Activity context) {
        // A regular task opens on its default order and passes the task's overtime allowance along
        // with its id.
        Order order = task.getDefaultOrder();
        OrderOperation.getInstance().detail(context, order, task.getTask_id(), task.getTask_order_over_time_allowance(), orderCount);
    }


    private void toDetailPage(long taskId, List<Order> order, int oderCount, Activity context) {
        // Only the first order is shown, so an empty order list throws IndexOutOfBoundsException.
        Order mOrder = order.get(0);
        OrderOperation.getInstance().detail(context, mOrder, taskId, "", oderCount);
    }


}
