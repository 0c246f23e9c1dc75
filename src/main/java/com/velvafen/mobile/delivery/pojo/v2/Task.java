/*
 * Serializable model of a task: one or more orders plus earnings values, tag lists, countdown,
 * voice and display data. Nearly every member is a plain getter or setter over one field. The
 * derived values are few. getExpect_fetch_time takes the earliest fetch time over orders, and
 * getDefaultOrder indexes orders by defaultOrderPos. isRoundTripOrder and getTaskTypeTags also
 * consult ConfigKeys.isColdChainRoundTripOrderOpen, so a config flag can hide round-trip data
 * without clearing the stored fields.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.voice.VoiceDeliveryAcceptOutputResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigKeys;

/**
 * Writing a Task through Java serialization throws NotSerializableException unless every non-null
 * field value, including tags, orders and the voice result, is serializable as well.
 */
public class Task implements Serializable{
    /**
     * Fixed at 1, so serialization does not derive a new id from the class shape when fields are
     * added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Named values for type; no member of this class compares type against them.
     */
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_GROUP = 2;
    private long task_id;
    private int type;
    private String url;
    private double earnings;
    private int count_orders;

    private double pay_for_supplier_fee;
    private JDOrderSet order_detail;
    private int order_detail_type;
    private int delivery_range;
    /**
     * tags, orders and the other initialised lists start empty, so their getters return non-null
     * until a setter passes null.
     */
    private List<Tag> tags = new ArrayList<>();
    private List<Order> orders = new ArrayList<>();
    /**
     * Has no initialiser and stays null until set; it is independent of orders.
     */
    private List<SevenFreshOrder> orderList;
    private int timeOut;
    /**
     * A long, while timeOut is an int; nothing here relates the two.
     */
    private long timeOuttime;
    private boolean orders_trip_switch;
    private int confirm_content_type;
    private boolean voiceControl;
    private boolean hidePrice;
    /**
     * batchNo and batch_no are separate fields with their own accessors, and setting one leaves
     * the other unchanged.
     */
    private String batchNo;
    private int score_label_position = 0;
    private double noFirstOrderRewardEraning;
    private String noFirstOrderTotalEarnings;
    private String noFirstOrderExtendEarningDetail;

    /**
     * Index into orders used by getDefaultOrder; 0 picks the first order.
     */
    private int defaultOrderPos = 0;
    private String weakAssignRecordId;
    private String shopId;


    private int countDownSecond;
    /**
     * Stored as given; nothing here derives it from countDownSecond or updates either one over
     * time.
     */
    private long countDownSecondLocalOverTimestamp;
    private ExpectDadaScoreVo expectDadaScoreVo;

    private boolean hasVoiceRecord;
    private String task_order_over_time_allowance;

    private String totalEarnings;
    private String extendEarningDetail;

    private int totalCount;
    private String order_time_limit_string;

    // 语音
    private VoiceDeliveryAcceptOutputResult voice_delivery_accept_output;

    private int currentAssignStatus;

    private int taskType;

    /**
     * Defaults to 1, not 0, so a task built without a source value reports 1.
     */
    private int taskSource = 1;

    //红包任务标识
    private int is_red_packet_task;

    private List<Tag> task_activity_tags = new ArrayList<>();

    private List<Tag> taskTypeTags = new ArrayList<>();

    /**
     * Declared as ArrayList rather than List, so its getter and setter expose ArrayList too.
     */
    private ArrayList<CommonLabelPopupContent> taskTypeTagPopupContents = new ArrayList<>();

    private boolean roundTripOrder;

    private String finishTimeStr;
    private String maxFinishTimeStr;

    private int sourceId;

    private int processType;

    private String batch_no;

    /**
     * Leaves every field at its declared default: empty lists, taskSource 1 and both positions 0.
     */
    public Task() {
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getBatch_no() {
        return batch_no;
    }

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public long getCountDownSecondLocalOverTimestamp() {
        return countDownSecondLocalOverTimestamp;
    }

    public int getCount_orders() {
        return count_orders;
    }

    public int getCurrentAssignStatus() {
        return currentAssignStatus;
    }

    /**
     * Requires orders to be non-null and defaultOrderPos to lie in 0..size-1, otherwise List.get
     * throws. With three orders and position 2, the third order is returned.
     */
    public Order getDefaultOrder() {
        return getOrders().get(getDefaultOrderPos());
    }

    public int getDefaultOrderPos() {
        return defaultOrderPos;
    }

    public int getDelivery_range() {
        return delivery_range;
    }

    public double getDistance_display() {
        return distance_display;
    }

    public double getEarnings() {
        return earnings;
    }

    public ExpectDadaScoreVo getExpectDadaScoreVo() {
        return expectDadaScoreVo;
    }

    public long getExpect_fetch_time() {
        // Starting at Long.MAX_VALUE lets the first order always replace it, so an empty list
        // returns Long.MAX_VALUE and a null list throws. Example: fetch times 300, 120 and 450
        // give 120.
        long minTime = Long.MAX_VALUE;
        for (Order order : orders) {
            if (minTime > order.getExpect_fetch_time()) {
                minTime = order.getExpect_fetch_time();
            }
        }
        return minTime;
    }

    public String getExtendEarningDetail() {
        return extendEarningDetail;
    }

    public String getFinishTimeStr() {
        return finishTimeStr;
    }

    public int getIs_red_packet_task() {
        return is_red_packet_task;
    }

    public String getMaxFinishTimeStr() {
        return maxFinishTimeStr;
    }

    public String getNoFirstOrderExtendEarningDetail() {
        return noFirstOrderExtendEarningDetail;
    }

    public double getNoFirstOrderRewardEraning() {
        return noFirstOrderRewardEraning;
    }

    public String getNoFirstOrderTotalEarnings() {
        return noFirstOrderTotalEarnings;
    }

    public List<SevenFreshOrder> getOrderList() {
        return orderList;
    }

    public JDOrderSet getOrder_detail() {
        return order_detail;
    }

    public int getOrder_detail_type() {
        return order_detail_type;
    }

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    /**
     * Returns the live list, so adding to it changes this task.
     */
    public List<Order> getOrders() {
        return orders;
    }

    public double getPay_for_supplier_fee() {
        return pay_for_supplier_fee;
    }

    public int getProcessType() {
        return processType;
    }

    public int getScore_label_position() {
        return score_label_position;
    }

    public String getShopId() {
        return shopId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public int getTaskSource() {
        return taskSource;
    }

    public int getTaskType() {
        return taskType;
    }

    public ArrayList<CommonLabelPopupContent> getTaskTypeTagPopupContents() {
        return taskTypeTagPopupContents;
    }

    public List<Tag> getTaskTypeTags() {
        // Returns null while the flag is off, even though the field starts as an empty list, so
        // callers must check for null.
        if (!ConfigKeys.isColdChainRoundTripOrderOpen()) {
            return null;
        }
        return taskTypeTags;
    }

    public List<Tag> getTask_activity_tags() {
        return task_activity_tags;
    }

    public long getTask_id() {
        return task_id;
    }

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public long getTimeOuttime() {
        return timeOuttime;
    }

    public int getTime_limit() {
        return time_limit;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public VoiceDeliveryAcceptOutputResult getVoice_delivery_accept_output() {
        return voice_delivery_accept_output;
    }

    public String getWeakAssignRecordId() {
        return weakAssignRecordId;
    }

    public boolean isHasVoiceRecord() {
        return hasVoiceRecord;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    public boolean isOrders_trip_switch() {
        return orders_trip_switch;
    }

    public boolean isRedPacketTask() {
        // Only the exact value 1 counts; 0, 2 or -1 all give false.
        return is_red_packet_task == 1;
    }

    public boolean isRoundTripOrder() {
        // Both the stored value and the config flag must be true. If roundTripOrder is set true
        // while the flag is off, this reads false; turning the flag on later makes it true with no
        // further setter call.
        return roundTripOrder && ConfigKeys.isColdChainRoundTripOrderOpen();
    }

    public boolean isVoiceControl() {
        return voiceControl;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatch_no(String batch_no) {
        this.batch_no = batch_no;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    public void setCountDownSecond(int countDownSecond) {
        this.countDownSecond = countDownSecond;
    }

    public void setCountDownSecondLocalOverTimestamp(long countDownSecondLocalOverTimestamp) {
        this.countDownSecondLocalOverTimestamp = countDownSecondLocalOverTimestamp;
    }

    public void setCount_orders(int count_orders) {
        this.count_orders = count_orders;
    }

    public void setCurrentAssignStatus(int currentAssignStatus) {
        this.currentAssignStatus = currentAssignStatus;
    }

    /**
     * No range check is made here; an out-of-range value fails only later, in getDefaultOrder.
     */
    public void setDefaultOrderPos(int defaultOrderPos) {
        this.defaultOrderPos = defaultOrderPos;
    }

    public void setDelivery_range(int delivery_range) {
        this.delivery_range = delivery_range;
    }

    public void setDistance_display(double distance_display) {
        this.distance_display = distance_display;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public void setExpectDadaScoreVo(ExpectDadaScoreVo expectDadaScoreVo) {
        this.expectDadaScoreVo = expectDadaScoreVo;
    }

    public void setExtendEarningDetail(String extendEarningDetail) {
        this.extendEarningDetail = extendEarningDetail;
    }

    public void setFinishTimeStr(String finishTimeStr) {
        this.finishTimeStr = finishTimeStr;
    }

    public void setHasVoiceRecord(boolean hasVoiceRecord) {
        this.hasVoiceRecord = hasVoiceRecord;
    }

    public void setHidePrice(boolean hide) {
        this.hidePrice = hide;
    }

    public void setIs_red_packet_task(int is_red_packet_task) {
        this.is_red_packet_task = is_red_packet_task;
    }

    public void setMaxFinishTimeStr(String maxFinishTimeStr) {
        this.maxFinishTimeStr = maxFinishTimeStr;
    }

    public void setNoFirstOrderExtendEarningDetail(String noFirstOrderExtendEarningDetail) {
        this.noFirstOrderExtendEarningDetail = noFirstOrderExtendEarningDetail;
    }

    public void setNoFirstOrderRewardEraning(double noFirstOrderRewardEraning) {
        this.noFirstOrderRewardEraning = noFirstOrderRewardEraning;
    }

    public void setNoFirstOrderTotalEarnings(String noFirstOrderTotalEarnings) {
        this.noFirstOrderTotalEarnings = noFirstOrderTotalEarnings;
    }

    public void setOrderList(List<SevenFreshOrder> orderList) {
        this.orderList = orderList;
    }

    public void setOrder_detail(JDOrderSet order_detail) {
        this.order_detail = order_detail;
    }

    public void setOrder_detail_type(int order_detail_type) {
        this.order_detail_type = order_detail_type;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    public void setOrders(List<Order> orders) {
        // Stores the reference as given; passing null makes getDefaultOrder and
        // getExpect_fetch_time throw.
        this.orders = orders;
    }

    public void setOrders_trip_switch(boolean orders_trip_switch) {
        this.orders_trip_switch = orders_trip_switch;
    }

    public void setPay_for_supplier_fee(double pay_for_supplier_fee) {
        this.pay_for_supplier_fee = pay_for_supplier_fee;
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public void setRoundTripOrder(boolean roundTripOrder) {
        this.roundTripOrder = roundTripOrder;
    }

    public void setScore_label_position(int score_label_position) {
        this.score_label_position = score_label_position;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTaskSource(int taskSource) {
        this.taskSource = taskSource;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskTypeTagPopupContents(ArrayList<CommonLabelPopupContent> taskTypeTagPopupContents) {
        this.taskTypeTagPopupContents = taskTypeTagPopupContents;
    }

    public void setTaskTypeTags(List<Tag> taskTypeTags) {
        // Stored whatever the config flag says; only the getter applies the flag.
        this.taskTypeTags = taskTypeTags;
    }

    public void setTask_activity_tags(List<Tag> task_activity_tags) {
        this.task_activity_tags = task_activity_tags;
    }

    public void setTask_id(long task_id) {
        this.task_id = task_id;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setTimeOuttime(long timeOuttime) {
        this.timeOuttime = timeOuttime;
    }

    public void setTime_limit(int time_limit) {
        this.time_limit = time_limit;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoiceControl(boolean voiceControl) {
        this.voiceControl = voiceControl;
    }

    public void setVoice_delivery_accept_output(VoiceDeliveryAcceptOutputResult voice_delivery_accept_output) {
        this.voice_delivery_accept_output = voice_delivery_accept_output;
    }

    public void setWeakAssignRecordId(String weakAssignRecordId) {
        this.weakAssignRecordId = weakAssignRecordId;
    }

    //距离
    private double distance_display;

    /**
     * Though declared after the methods, distance_display and time_limit still start at 0 before
     * any setter runs, like the other fields.
     */
    private int time_limit;

    /**
     * Sets only task_id; every other field keeps its declared default, as with the no-arg
     * constructor.
     */
    public Task(long taskId) {
        this.task_id = taskId;
    }
}
