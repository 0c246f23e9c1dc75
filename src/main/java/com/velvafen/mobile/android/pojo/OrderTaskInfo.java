/*
 * Wraps one list row that is a plain task, a system-assigned task or a single order. It answers
 * the order count, order list, task id, earnings, prices and confirm type by picking the source
 * the flags point to. The flags isTask, isAssignTask and isOrder are set as side effects of
 * setTask(Task), setAssignTask(TaskSystemAssign), setOrder(Order) and setAssignOrder. The getters
 * check isAssignTask first, then isTask, then fall back to the single order. isTask starts true,
 * so a bare object acts as a task until setOrder or setAssignOrder(true) clears it.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;
import com.pelbeza.commons.tools.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTaskInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * isAssignTask can only be changed through setAssignTask(TaskSystemAssign) or
     * setAssignOrder(true), because its boolean setter is private.
     */
    private boolean isAssignTask = false;
    private TaskSystemAssign assignTask;

    private boolean isAssignOrder = false;
    private boolean isTask = true;
    private boolean isOrder = false;

    private Task task;
    private Order order;
    /**
     * Starts empty and has only a getter, so callers fill it through the returned map, keyed by
     * Long.
     */
    private Map<Long, Float> distanceMap = new HashMap<>();

    private int dispatch_tags;
    /**
     * Defaults to 0, which matches none of the SOURCE_ constants below.
     */
    private int sourceFrom = 0;

    public static final int SOURCE_REFRESH = 1;
    /**
     * 拉单得来
     */
    public static final int SOURCE_REFRESH_ASSIGN = 2;
    /**
     * 从我的任务分配过来的
     */
    public static final int SOURCE_MY_TASK_ASSIGN = 3;

    /**
     * 订单提醒
     */
    public static final int SOURCE_ORDER_ALERT = 6;
    /**
     * 订单到账提醒
     */
    public static final int SOURCE_ORDER_ENFORCE = 7;

    public Map<Long, Float> getDistanceMap() {
        return distanceMap;
    }

    public int getDispatch_tags() {
        return dispatch_tags;
    }

    public void setDispatch_tags(int dispatch_tags) {
        this.dispatch_tags = dispatch_tags;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public Task getTask() {
        return task;
    }

    /**
     * Marks the row as a task but leaves isOrder and isAssignTask as they were. After
     * setAssignTask, the assigned task still takes precedence.
     */
    public void setTask(Task task) {
        setTask(true);
        this.task = task;
    }

    public boolean isAssignOrder() {
        return isAssignOrder;
    }

    /**
     * Passing true switches to single-order mode by setting isOrder and clearing isTask and
     * isAssignTask. Passing false only clears this flag and leaves the others as they were.
     */
    public void setAssignOrder(boolean isAssignOrder) {
        if (isAssignOrder) {
            setOrder(true);
            setTask(false);
            setAssignTask(false);
        }

        this.isAssignOrder = isAssignOrder;
    }

    public TaskSystemAssign getAssignTask() {
        return assignTask;
    }

    /**
     * Sets isAssignTask without clearing isTask, and the getters test isAssignTask first, so the
     * assigned task wins. It copies dispatch_tags from the argument, so a null argument throws
     * NullPointerException after the flag is already set.
     */
    public void setAssignTask(TaskSystemAssign assignTask) {
        setAssignTask(true);
        this.assignTask = assignTask;
        setDispatch_tags(assignTask.getDispatch_tags());
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Switches to order mode and copies the order's task source into sourceFrom, which
     * getOrderList later writes back onto every order. A null order throws after the flags have
     * already changed and before the field is stored.
     */
    public void setOrder(Order order) {
        setTask(false);
        setOrder(true);
        setSourceFrom(order.getTaskSource());
        this.order = order;
    }

    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean isTask) {
        this.isTask = isTask;
    }

    public boolean isAssignTask() {
        return isAssignTask;
    }

    private void setAssignTask(boolean isAssignTask) {
        this.isAssignTask = isAssignTask;
    }

    /**
     * Returns 0 only when task, assignTask and order are all null. Otherwise the flags choose the
     * source: the assigned task's list size, the task's count_orders value rather than its list
     * length, or 1 for a single order. A flag that points at an unset object throws
     * NullPointerException.
     */
    public int getOrderCount() {
        if (task != null || assignTask != null || order != null) {
            if (isAssignTask()) {
                return assignTask.orders().size();
            } else {
                if (isTask()) {
                    return task.getCount_orders();
                } else {
                    return 1;
                }
            }
        } else {
            return 0;
        }

    }

    /**
     * Takes the assigned task's orders, the task's orders, or a new one-element list holding
     * getOrder(). When CollectionUtils.ListUtil(list) is false, each order in the list gets
     * sourceFrom as its task source, so the order objects themselves are modified.
     */
    public List<Order> getOrderList() {
        List<Order> list = new ArrayList<>();
        if (isAssignTask()) {
            list = assignTask.orders();
        } else {
            if (isTask()) {
                list = task.getOrders();
            } else {
                list = new ArrayList<>();
                list.add(getOrder());
            }
        }

        if(!CollectionUtils.ListUtil(list)){
            for (Order order : list) {
                order.setTaskSource(getSourceFrom());
            }
        }

        return list;
    }

    public Order getFirstOrder() {

        // Calls getOrderList twice, so the task-source stamping runs twice. An empty list returns
        // the order field, which may be null.
        return getOrderList().size() == 0 ? order : getOrderList().get(0);
    }

    /**
     * A single order has no task id, so it gives 0.
     */
    public long getTaskId() {
        if (isAssignTask()) {
            return assignTask.getTask_Id();
        } else {
            if (isTask()) {
                return task.getTask_id();
            } else {
                return 0;
            }
        }
    }

    /**
     * The assigned task keeps earnings as a String parsed with Double.parseDouble: "12.5" gives
     * 12.5, null throws NullPointerException, and non-numeric text throws NumberFormatException.
     */
    public double getEarnings() {
        if (isAssignTask()) {
            return Double.parseDouble(assignTask.getEarnings());
        } else {
            if (isTask()) {
                return task.getEarnings();
            } else {
                return order.getEarnings();
            }
        }
    }

    /** The capital that taking the task freezes: the frozen capital of its orders. */
    public double getOrderPrice() {
        // Sums over getOrderList. Orders with frozen capital 10.5 and 4.5 give 15.0, and an empty
        // list gives 0.
        double price = 0;
        for (Order order : getOrderList()) {
            price += order.getOrder_frozen_capital();
        }
        return price;
    }

    /**
     * Uses the same precedence as the other getters but checks isOrder explicitly for the
     * single-order case, reading the first order. When no flag is set it returns false. Confirm
     * type 1 gives true and any other value gives false.
     */
    public boolean isShowSameCityAccept() {
        if (isAssignTask()) {
            return getAssignTask().getConfirm_content_type() == 1;
        } else if (isTask()) {
            return getTask().getConfirm_content_type() == 1;
        } else if (isOrder()) {
            return getFirstOrder().getConfirm_content_type() == 1;
        } else {
            return false;
        }
    }

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    /** The list adapter showing this row (FragmentMyTaskAssign's holder); not serialized. */
    private transient app.page.adapter.ModelAdapter<OrderTaskInfo> adapter;

    /**
     * The two setAdapter overloads are told apart by argument type and fill separate fields. A
     * bare null argument without a cast would be ambiguous at compile time.
     */
    public void setAdapter(app.page.adapter.ModelAdapter<OrderTaskInfo> adapter) {
        this.adapter = adapter;
    }

    /** The recycler adapter showing this row (TabTaskFragment's holder); not serialized. */
    private transient com.pelbeza.commons.adapter.ModelRecyclerAdapter recyclerAdapter;

    public void setAdapter(com.pelbeza.commons.adapter.ModelRecyclerAdapter adapter) {
        this.recyclerAdapter = adapter;
    }

    /** Whether a gap follows this row in the task list (set by the list that groups the rows); not serialized. */
    private transient boolean showSpace;

    public boolean isShowSpace() {
        return showSpace;
    }

    public void setShowSpace(boolean showSpace) {
        this.showSpace = showSpace;
    }

    /** A row that groups more than one order, whose orders page sideways. */
    public boolean isShowOrderGroup() {
        // Rebuilds the list on each call through getOrderList, which also restamps the orders'
        // task sources.
        return getOrderList().size() > 1;
    }

    /** The task's delivery time limit in minutes (the task's time_limit); 0 when none is set or this is no plain task. */
    public int getTimeLimit() {
        return isTask() && task != null ? task.getTime_limit() : 0;
    }

    /** The goods value that the courier pays in advance: the value of the orders paid on delivery (pay type 1). */
    public float prePayValue() {
        float value = 0;
        for (Order order : getOrderList()) {
            // Only orders whose isPrepay is true count. Values 20 and 30 with only the first
            // prepaid give 20.0.
            if (order.isPrepay()) {
                value += order.getOrder_value();
            }
        }
        return value;
    }
}
