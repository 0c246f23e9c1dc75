/*
 * Holds one assigned task offer, stored in the assgin_orders_v1 table through xUtils' @Table. Its
 * orders are kept as a JSON string and parsed into an Order list each time orders() is called. The
 * mode flag is_window_open drives the is*Order predicates. uniqueCardId is filled in lazily:
 * unique and in-shop offers use their first order's id, and all others use task_Id. Display
 * positions are collected with duplicates and removed again on read. Remaining time comes from
 * timeOut seconds counted against createdTime.
 */
package com.velvafen.mobile.android.pojo.v2;

import android.text.TextUtils;

import com.velvafen.mobile.android.pojo.DotBundle;
import com.lidroid.xutils.db.annotation.Table;
import com.velvafen.mobile.library.http.JsonSerializer;
import com.pelbeza.commons.tools.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "assgin_orders_v1")
@SuppressWarnings("serial")
public class TaskSystemAssign implements Serializable {

    /**
     * Values matched against is_window_open by isRecommendOrder, isOrderAlert, isUniqueOrder,
     * isInShopOrder and isNewGuysFirstOrder.
     */
    public static final int MODE_ACCEPT_RECOMMEND = 0;// 推荐模式
    public static final int MODE_ACCEPT_OPTIONAL = 2;// 自由抢单模式
    public static final int MODE_ACCEPT_UNIQUE = 4;// 独占模式
    public static final int MODE_ACCEPT_INSHOP = 5;// 入店单
    public static final int MODE_NEW_GUYS_FIRST_ORDER = 6;// 新手第一单

    /**
     * Values 1 and 3 have no predicate in this class.
     */
    @Deprecated
    public static final int MODE_ACCEPT_FULL_SCREEN = 1;// 全屏
    @Deprecated
    public static final int MODE_ACCEPT_ENFORCEMENT = 3;// 强制

    //入店单主动抢单
    public static final int ACTIVE_ACCEPT_INSHOP_ORDER = 1;
    //入店单骑士收到推送
    public static final int PASSIVE_ACCEPT_INSHOP_ORDER = 2;

    //强送独占单，主动抢单
    public static final int ACTIVE_ACCEPT_UNIQUE_ORDER = 1;
    //强送独占单骑士收到推送
    public static final int PASSIVE_ACCEPT_UNIQUE_ORDER = 2;

    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * JSON text of the order list; there is no getter, and orders() parses it afresh on every
     * call.
     */
    private String orders;
    private long task_Id;

    private int timeOut;
    private long createdTime;
    private String earnings;

    private long dispatch_time;

    private String delivery_requirements;
    private String task_order_over_time_allowance;
    /**
     * The default -1 matches no mode constant, so every mode predicate returns false until it is
     * set.
     */
    private int is_window_open = -1;//独占单标识,2：非独占 4：独占
    private int dispatch_tags;
    private int confirm_content_type;

    //是否为红包任务
    private int is_red_packet_task;

    //event数据
    private long showTime;
    private DotBundle dotBundle;
    //展示位置(多次展示+统计)
    private List<Integer> showList = new ArrayList<>();
    private long countdown_tick;
    private int earnings_show;
    /**
     * -1 marks the id as not yet derived; getUniqueCardId derives it on first use.
     */
    private long uniqueCardId = -1;//用于唯一标识卡片（使用某一个orderId或者TaskId）

    /**
     * Appends without checking, so the same location can appear many times.
     */
    public void addShowLocation(int location) {
        showList.add(location);
    }

    /**
     * Returns distinct locations in first-seen order, so [3, 1, 3] gives [3, 1]; an empty list
     * gives [0]. The elements are Integer objects in an Object array.
     */
    public Object[] getShowLocaiotn() {
        // 去重【相同位置可能多次展示】
        List<Integer> list = new ArrayList<>();
        for (Integer location : showList) {
            if (!list.contains(location)) {
                list.add(location);
            }
        }
        // 默认
        if (list.size() == 0) {
            list.add(0);
        }
        return list.toArray();
    }

    /**
     * Returns a new parsed list on each call, so edits to it never reach the stored JSON string; a
     * null or empty string gives null.
     */
    public List<Order> orders() {
        if (!TextUtils.isEmpty(orders)) {
            return JsonSerializer.parseList(orders, Order.class);
        }
        return null;
    }

    /**
     * Reparses the JSON and returns element 0; it returns null when the string is null or empty,
     * and otherwise whenever CollectionUtils.ListUtil returns true for the parsed list.
     */
    public Order getFirstOrder() {
        List<Order> orders = orders();
        if (!CollectionUtils.ListUtil(orders)) {
            return orders.get(0);
        }
        return null;
    }

    /**
     * Returns 0 when there is no first order, so a unique or in-shop card can get id 0.
     */
    public long getFirstOrderId() {
        Order order = getFirstOrder();
        if (order != null) {
            return order.getId();
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public long getTask_Id() {
        return task_Id;
    }

    public void setTask_Id(long task_Id) {
        this.task_Id = task_Id;
    }

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    public int getIs_window_open() {
        return is_window_open;
    }

    public void setIs_window_open(int is_window_open) {
        this.is_window_open = is_window_open;
    }

    public boolean isRecommendOrder() {
        return is_window_open == MODE_ACCEPT_RECOMMEND;
    }

    public boolean isOrderAlert() {
        return is_window_open == MODE_ACCEPT_OPTIONAL;
    }

    public boolean isUniqueOrder() {
        return is_window_open == MODE_ACCEPT_UNIQUE;
    }

    public boolean isInShopOrder() {
        return is_window_open == MODE_ACCEPT_INSHOP;
    }

    public boolean isNewGuysFirstOrder() {
        return is_window_open == MODE_NEW_GUYS_FIRST_ORDER;
    }

    public String getDelivery_requirements() {
        return delivery_requirements;
    }

    public void setDelivery_requirements(String delivery_requirements) {
        this.delivery_requirements = delivery_requirements;
    }

    public int getDispatch_tags() {
        return dispatch_tags;
    }

    public void setDispatch_tags(int dispatch_tags) {
        this.dispatch_tags = dispatch_tags;
    }

    public long getDispatch_time() {
        return dispatch_time;
    }

    public void setDispatch_time(long dispatch_time) {
        this.dispatch_time = dispatch_time;
    }

    public void setIs_red_packet_task(int is_red_packet_task) {
        this.is_red_packet_task = is_red_packet_task;
    }

    public boolean isRedPacketTask() {
        return is_red_packet_task == 1;
    }

    public long getCountdown_tick() {
        return countdown_tick;
    }

    public void setCountdown_tick(long countdown_tick) {
        this.countdown_tick = countdown_tick;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setEarnings_show(int earnings_show) {
        this.earnings_show = earnings_show;
    }

    /**
     * Earnings are shown when earnings_show is 0, which is the default; any other value hides
     * them.
     */
    public boolean isShowEarnings() {
        return earnings_show == 0;
    }

    /**
     * Recomputes and overwrites the cached id on every call. For example, a unique offer whose
     * first order has id 88 gets 88, while a recommend offer with task_Id 500 gets 500.
     */
    public long initUniqueCardId() {
        if (isUniqueOrder() || isInShopOrder()) {
            uniqueCardId = getFirstOrderId();
        }else {
            uniqueCardId = task_Id;
        }
        return uniqueCardId;
    }

    /**
     * Once set, the cached value is kept. Later changes to is_window_open, orders or task_Id show
     * up only after initUniqueCardId is called again.
     */
    public long getUniqueCardId() {
        if (uniqueCardId != -1) {
            return uniqueCardId;
        }
        return initUniqueCardId();
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    /** The tasks of a scene offer, shown one after another (ActivityScenceOrder). */
    private List<TaskSystemAssign> assignList;

    public List<TaskSystemAssign> getAssignList() {
        return assignList;
    }

    /** Seconds left of the offer: the timeout less the whole seconds since it was created. */
    public int getRemindTime() {
        // Assumes createdTime is in epoch milliseconds and timeOut is in seconds. With timeOut 30
        // and 12.5 s elapsed, integer division drops the half second and gives 30 − 12 = 18; after
        // expiry the result goes negative.
        return timeOut - (int) ((System.currentTimeMillis() - createdTime) / 1000);
    }

    /** The offer's time is up (FullScreenTaskOperation prunes such offers). */
    public boolean isTimeOut() {
        // Exactly zero seconds left already counts as timed out.
        return getRemindTime() <= 0;
    }
}
