/*
 * Holds one delivery task as a serializable bean: its id, type, earnings, tags and the orders it
 * groups, plus further fields for shop, batch numbers, a SevenFreshOrder list, refusal reasons and
 * a nested order detail. Most members are plain accessors. The derived values all read the orders
 * list. getDefaultOrder indexes it with defaultOrderPos, distanceBetweenYou measures from the
 * phone's stored position to each order's supplier and formats the nearest, and
 * getExpect_fetch_time takes the earliest fetch time.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import android.location.Location;

import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Task implements Serializable {
    /**
     * Candidate values for the type field; nothing in this class compares type against them.
     */
    public static final int TYPE_ORDER = 1;//普通订单
    public static final int TYPE_GROUP = 2;//套单
    private static final long serialVersionUID = 1L;
    private int timeOut;
    private long timeOuttime;
    private int type;
    private long task_id;
    /**
     * Starts as an empty list, so a freshly built Task has no null tags; setTags can still replace
     * it with any list, including null.
     */
    private List<Tag> tags = new ArrayList<>();
    private double earnings;
    /**
     * Starts empty so distanceBetweenYou and getExpect_fetch_time can loop over a new Task without
     * a null check; a null passed to setOrders makes both throw NullPointerException.
     */
    private List<Order> orders = new ArrayList<>();
    /**
     * Index into orders used by getDefaultOrder; it is never checked against the list size.
     */
    private int defaultOrderPos = 0;
    /**
     * Defaults to 1 rather than 0 unless setTaskSource or deserialization changes it.
     */
    private int taskSource = 1;
    private double pay_for_supplier_fee;
    private int count_orders;
    private int delivery_range;

    private int confirm_content_type;

    private double distance_display;//商家距离配送点的距离

    private int time_limit;//商家送达顾客的时限

    private int sourceId;
    private String url;
    private String shopId;
    private String batchNo;
    /**
     * Unlike orders and tags, this list and the refusal reasons start as null.
     */
    private List<SevenFreshOrder> orderList;
    private List<SevenFreshRefuseReason> sevenFreshRefuseReasonList;
    private int totalCount;
    private String task_order_over_time_allowance;

    //7fresh  单号超时
    private String order_time_limit_string;

    //订单详情
    private int order_detail_type;
    private JDOrderSet order_detail;

    //是否是红包任务
    private int is_red_packet_task;

    private String batch_no;

    public Task(){}

    /**
     * Sets only the id; the lists start empty, numbers at zero and taskSource at 1.
     */
    public Task(long task_id) {
        this.task_id = task_id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public List<SevenFreshRefuseReason> getSevenFreshRefuseReasonList() {
        return sevenFreshRefuseReasonList;
    }

    public void setSevenFreshRefuseReasonList(List<SevenFreshRefuseReason> sevenFreshRefuseReasonList) {
        this.sevenFreshRefuseReasonList = sevenFreshRefuseReasonList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public List<SevenFreshOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SevenFreshOrder> orderList) {
        this.orderList = orderList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getOrder_detail_type() {
        return order_detail_type;
    }

    public void setOrder_detail_type(int order_detail_type) {
        this.order_detail_type = order_detail_type;
    }

    public JDOrderSet getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(JDOrderSet order_detail) {
        this.order_detail = order_detail;
    }

    public long getTimeOuttime() {
        return timeOuttime;
    }

    public void setTimeOuttime(long timeOuttime) {
        this.timeOuttime = timeOuttime;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTask_id() {
        return task_id;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    /**
     * Returns orders[defaultOrderPos]; an empty list or an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public Order getDefaultOrder() {
        return getOrders().get(getDefaultOrderPos());
    }

    public int getDefaultOrderPos() {
        return defaultOrderPos;
    }

    public void setDefaultOrderPos(int defaultOrderPos) {
        this.defaultOrderPos = defaultOrderPos;
    }

    public double getPay_for_supplier_fee() {
        return pay_for_supplier_fee;
    }

    public void setPay_for_supplier_fee(double pay_for_supplier_fee) {
        this.pay_for_supplier_fee = pay_for_supplier_fee;
    }

    public int getCount_orders() {
        return count_orders;
    }

    public void setCount_orders(int count_orders) {
        this.count_orders = count_orders;
    }

    /**
     * Runs Location.distanceBetween from PhoneInfo.lat/lng to every order's supplier coordinates
     * and keeps the smallest result in metres. For example, 1534.7 m gives "距你1.5公里" and 820.4 m
     * gives "距你820米".
     */
    public String distanceBetweenYou() {
        // One-element output array that distanceBetween overwrites with the metre distance on each
        // pass.
        float rt[] = new float[1];
        // Starting at Float.MAX_VALUE means the first order's distance always replaces it.
        float hisRt = Float.MAX_VALUE;
        for (Order order : this.orders) {
            Location.distanceBetween(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(), order.getSupplier_lng(), rt);
            if (hisRt > rt[0]) {
                hisRt = rt[0];
            }
        }
        // 取最近的商家距离，没有订单时沿用原值
        float nearest = this.orders.isEmpty() ? rt[0] : hisRt;
        // Exactly 1000 m is not greater than 1000, so it shows as "距你1000米".
        if (nearest > 1000) {// 超过1000，显示公里
            // Divides by 1000 and rounds to one decimal with %.1f, using the default locale's
            // number format.
            return String.format("距你%.1f公里", nearest / 1000);
        } else {
            // The cast truncates, so 999.9 m shows as 999米.
            int distance = (int) nearest;
            return "距你" + distance + "米";
        }
    }

    /**
     * Returns the smallest expect_fetch_time among the orders; with no orders it returns
     * Long.MAX_VALUE.
     */
    public long getExpect_fetch_time() {
        long fetchTime = Long.MAX_VALUE;
        for (Order order : this.orders) {
            if (fetchTime > order.getExpect_fetch_time()) {
                fetchTime = order.getExpect_fetch_time();
            }
        }
        return fetchTime;
    }

    public int getDelivery_range() {
        return delivery_range;
    }

    public void setDelivery_range(int delivery_range) {
        this.delivery_range = delivery_range;
    }

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    public int getTaskSource() {
        return taskSource;
    }

    public void setTaskSource(int taskSource) {
        this.taskSource = taskSource;
    }

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    public double getDistance_display() {
        return distance_display;
    }

    public void setDistance_display(double distance_display) {
        this.distance_display = distance_display;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    public int getIs_red_packet_task() {
        return is_red_packet_task;
    }

    public void setIs_red_packet_task(int is_red_packet_task) {
        this.is_red_packet_task = is_red_packet_task;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    /**
     * True only when is_red_packet_task is exactly 1; the default 0 and any other value give
     * false.
     */
    public boolean isRedPacketTask() {
        return is_red_packet_task == 1;
    }
}
