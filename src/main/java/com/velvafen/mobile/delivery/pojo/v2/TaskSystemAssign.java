/*
 * Holds one dispatch task offered to a rider: its task id, its list of orders, earnings strings,
 * tags and display settings. The accept mode in is_window_open drives the is*Order checks, and
 * getUniqueCardId uses those checks to pick a card id, computing it once and caching it in
 * uniqueCardId. getTaskTypeTags and isRoundTripOrder also read the global switch
 * ConfigKeys.isColdChainRoundTripOrderOpen, so they can report less than the stored fields hold.
 * Show locations gathered by addShowLocation come back from getShowLocaiotn with duplicates
 * removed, or as a single 0 when none were added.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import com.velvafen.mobile.delivery.pojo.DispatchOrderData;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.config.ConfigKeys;
import app.util3.CollectionUtils;

/**
 * The xUtils db Table annotation maps this class to the table named assgin_orders_v1, so changing
 * the name changes which table persistence reads and writes.
 */
@Table(name = "assgin_orders_v1")
public class TaskSystemAssign implements Serializable {

    //推荐接单
    public static final int MODE_ACCEPT_RECOMMEND = 0;
    //全屏接单
    @Deprecated
    public static final int MODE_ACCEPT_FULL_SCREEN = 1;
    //明示接单
    public static final int MODE_ACCEPT_OPTIONAL = 2;
    //强制接单
    @Deprecated
    public static final int MODE_ACCEPT_ENFORCEMENT = 3;
    //独家呼单
    public static final int MODE_ACCEPT_UNIQUE = 4;
    //到店任务
    @Deprecated
    public static final int MODE_ACCEPT_INSHOP = 5;
    //新人首单
    @Deprecated
    public static final int MODE_NEW_GUYS_FIRST_ORDER = 6;

    /**
     * 是否独家单主动拉取
     */
    public static final int ACTIVE_ACCEPT_UNIQUE_ORDER = 1;
    /**
     * The unique-order pair and the in-shop pair share the values 1 and 2, so a stored value alone
     * cannot tell which pair it came from.
     */
    public static final int PASSIVE_ACCEPT_UNIQUE_ORDER = 2;
    /**
     * 是否到店单主动拉取
     */
    public static final int ACTIVE_ACCEPT_INSHOP_ORDER = 1;
    public static final int PASSIVE_ACCEPT_INSHOP_ORDER = 2;

    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Starts as null and can be set to null; obtainFirstOrder returns null when
     * CollectionUtils.isEmpty reports this list empty, and callers must handle that.
     */
    private List<Order> orders;
    private ExpectDadaScoreVo expectDadaScoreVo;
    private DispatchOrderData dispatchOrderData;
    /**
     * 是否隐藏佣金
     */
    private boolean hidePrice;
    /**
     * task id
     */
    private long task_Id;
    private boolean orders_trip_switch;
    /**
     * Read only through isRoundTripOrder, which also requires the config switch, so setting true
     * here is not enough to make the task report as round trip.
     */
    private boolean roundTripOrder;
    /**
     * 红包任务 1是 0否
     */
    private int is_red_packet_task;
    private long createdTime;
    private String traceId;
    /**
     * 任务标签类型
     */
    private int dispatch_tags;
    /**
     * 任务活动标签
     */
    private List<Tag> task_activity_tags = new ArrayList<>();
    /**
     * 接单模式，取值见 MODE_ACCEPT_* 等常量
     */
    private int is_window_open = -1;
    /**
     * 任务时效
     */
    private String order_time_limit_string;
    /**
     * 派单时间
     */
    private long dispatch_time;
    /**
     * 计件标签位置
     */
    private int score_label_position;
    /**
     * 接单弹窗超时时长
     */
    private int timeOut;

    /**
     * 总收益
     */
    private String totalEarnings;
    private String noFirstOrderTotalEarnings;
    /*扩展收益明细*/
    private String extendEarningDetail;
    private String noFirstOrderExtendEarningDetail;

    /**
     * isShowEarnings decides from earnings_show alone and never looks at this string.
     */
    private String earnings;//显示任务金额

    /**
     * Has a setter but no getter and is read only by isShowEarnings, so the default 0 means
     * earnings are shown.
     */
    private int earnings_show;//0表示显示配送收益, 非0表示不需要显示配送收益

    private String noFirstOrderRewardEraning;

    /**
     * 奖励标记是否展示
     **/
    private boolean noFirstOrderRewardFlag = false;

    private String maxFinishTimeStr;
    private String finishTimeStr;
    private String task_order_over_time_allowance;

    /**
     * Starts as an empty list, but getTaskTypeTags can still return null, so callers must not rely
     * on this default.
     */
    private List<Tag> taskTypeTags = new ArrayList<>();
    private ArrayList<CommonLabelPopupContent> taskTypeTagPopupContents = new ArrayList<>();

    /**
     * Appends without checking for duplicates, and nothing in this class clears showList, so
     * repeated calls accumulate entries until getShowLocaiotn collapses them.
     */
    public void addShowLocation(int showLocation) {
        this.showList.add(showLocation);
    }

    /**
     * Declared after the method that uses it, which is fine because field initializers run during
     * construction before any method can be called.
     */
    private List<Integer> showList = new ArrayList<>();

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public long getCountdown_tick() {
        return countdown_tick;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDelivery_requirements() {
        return delivery_requirements;
    }

    public DispatchOrderData getDispatchOrderData() {
        return dispatchOrderData;
    }

    public int getDispatch_tags() {
        return dispatch_tags;
    }

    public long getDispatch_time() {
        return dispatch_time;
    }

    public DisplayTips getDisplayTips() {
        return displayTips;
    }

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public String getEarnings() {
        return earnings;
    }

    public ExpectDadaScoreVo getExpectDadaScoreVo() {
        return expectDadaScoreVo;
    }

    public String getExtendEarningDetail() {
        return extendEarningDetail;
    }

    public String getFinishTimeStr() {
        return finishTimeStr;
    }

    public int getId() {
        return id;
    }

    /**
     * True only for the exact value 1; for example 0 or 2 both give false.
     */
    public boolean getIsRedPacketTask() {
        return this.is_red_packet_task == 1;
    }

    public int getIs_window_open() {
        return is_window_open;
    }

    public String getMaxFinishTimeStr() {
        return maxFinishTimeStr;
    }

    public String getNoFirstOrderExtendEarningDetail() {
        return noFirstOrderExtendEarningDetail;
    }

    public String getNoFirstOrderRewardEraning() {
        return noFirstOrderRewardEraning;
    }

    public String getNoFirstOrderTotalEarnings() {
        return noFirstOrderTotalEarnings;
    }

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public int getScore_label_position() {
        return score_label_position;
    }

    /**
     * Removes duplicates while keeping first-seen order, for example [3, 1, 3] gives [3, 1], and
     * returns the values as boxed Integer objects inside an Object array.
     */
    public Object[] getShowLocaiotn() {
        List<Integer> duduceResult = new ArrayList<>();
        for (int i : showList) {
            // contains scans the whole result list, so the loop is quadratic in the number of
            // added locations.
            if (!duduceResult.contains(i)) {
                duduceResult.add(i);
            }
        }
        // An empty showList yields the single location 0, so callers always get at least one
        // element.
        if (duduceResult.size() == 0) {
            duduceResult.add(0);
        }
        return duduceResult.toArray();
    }

    public long getShowTime() {
        return showTime;
    }

    public ArrayList<CommonLabelPopupContent> getTaskTypeTagPopupContents() {
        return taskTypeTagPopupContents;
    }

    /**
     * Returns null when the cold-chain round-trip switch is off, even if tags were set, so callers
     * must check for null.
     */
    public List<Tag> getTaskTypeTags() {
        if (!ConfigKeys.isColdChainRoundTripOrderOpen()) {
            return null;
        }
        return taskTypeTags;
    }

    public long getTask_Id() {
        return task_Id;
    }

    public List<Tag> getTask_activity_tags() {
        return task_activity_tags;
    }

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Unique or in-shop tasks use the first order's id, or 0 when there is no order, and every
     * other task uses task_Id. For example, mode 4 with a first order of id 88 gives 88, while
     * mode 2 gives task_Id. Each call overwrites the cached value.
     */
    public long initUniqueCardId() {
        if (isUniqueOrder() || isInShopOrder()) {
            uniqueCardId = obtainFirstOrderId();
        } else {
            uniqueCardId = task_Id;
        }
        return uniqueCardId;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }

    /**
     * Compares against the deprecated in-shop mode 5, so this is true only when that value is
     * still delivered.
     */
    public boolean isInShopOrder() {
        return is_window_open == MODE_ACCEPT_INSHOP;
    }

    public boolean isNewGuysFirstOrder() {
        return is_window_open == MODE_NEW_GUYS_FIRST_ORDER;
    }

    public boolean isNoFirstOrderRewardFlag() {
        return noFirstOrderRewardFlag;
    }

    /**
     * True only for mode 2, MODE_ACCEPT_OPTIONAL.
     */
    public boolean isOrderAlert() {
        return is_window_open == MODE_ACCEPT_OPTIONAL;
    }

    public boolean isOrders_trip_switch() {
        return orders_trip_switch;
    }

    /**
     * With the default is_window_open of -1, this and every other mode check in this class return
     * false until a mode is set.
     */
    public boolean isRecommendOrder() {
        return is_window_open == MODE_ACCEPT_RECOMMEND;
    }

    /**
     * Both the stored flag and the global config switch must be true.
     */
    public boolean isRoundTripOrder() {
        return this.roundTripOrder && ConfigKeys.isColdChainRoundTripOrderOpen();
    }

    /**
     * earnings_show 不为0时不显示收益
     */
    public boolean isShowEarnings() {
        return earnings_show == 0;
    }

    public boolean isUniqueOrder() {
        return is_window_open == MODE_ACCEPT_UNIQUE;
    }

    /**
     * Takes index 0, so the meaning of first depends on the order of the list passed to setOrders.
     */
    public Order obtainFirstOrder() {
        if (!CollectionUtils.isEmpty(orders)) {
            return orders.get(0);
        }
        return null;
    }

    /**
     * Assigns Order to a BaseOrder variable, and falls back to 0 when there is no first order, so
     * 0 here means no order and not a real id.
     */
    public long obtainFirstOrderId() {
        BaseOrder order = obtainFirstOrder();
        return order != null ? order.getId() : 0;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    public void setCountdown_tick(long countdown_tick) {
        this.countdown_tick = countdown_tick;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDelivery_requirements(String delivery_requirements) {
        this.delivery_requirements = delivery_requirements;
    }

    public void setDispatchOrderData(DispatchOrderData dispatchOrderData) {
        this.dispatchOrderData = dispatchOrderData;
    }

    public void setDispatch_tags(int dispatch_tags) {
        this.dispatch_tags = dispatch_tags;
    }

    public void setDispatch_time(long dispatch_time) {
        this.dispatch_time = dispatch_time;
    }

    public void setDisplayTips(DisplayTips displayTips) {
        this.displayTips = displayTips;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public void setEarnings_show(int earnings_show) {
        this.earnings_show = earnings_show;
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

    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_red_packet_task(int is_red_packet_task) {
        this.is_red_packet_task = is_red_packet_task;
    }

    /**
     * Does not reset the cached uniqueCardId, so a card id computed before a mode change keeps its
     * old value.
     */
    public void setIs_window_open(int is_window_open) {
        this.is_window_open = is_window_open;
    }

    public void setMaxFinishTimeStr(String maxFinishTimeStr) {
        this.maxFinishTimeStr = maxFinishTimeStr;
    }

    public void setNoFirstOrderExtendEarningDetail(String noFirstOrderExtendEarningDetail) {
        this.noFirstOrderExtendEarningDetail = noFirstOrderExtendEarningDetail;
    }

    public void setNoFirstOrderRewardEraning(String noFirstOrderRewardEraning) {
        this.noFirstOrderRewardEraning = noFirstOrderRewardEraning;
    }

    public void setNoFirstOrderRewardFlag(boolean noFirstOrderRewardFlag) {
        this.noFirstOrderRewardFlag = noFirstOrderRewardFlag;
    }

    public void setNoFirstOrderTotalEarnings(String noFirstOrderTotalEarnings) {
        this.noFirstOrderTotalEarnings = noFirstOrderTotalEarnings;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    /**
     * Does not reset the cached uniqueCardId either, so a card id taken from earlier orders stays
     * in place.
     */
    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setOrders_trip_switch(boolean orders_trip_switch) {
        this.orders_trip_switch = orders_trip_switch;
    }

    public void setRoundTripOrder(boolean roundTripOrder) {
        this.roundTripOrder = roundTripOrder;
    }

    public void setScore_label_position(int score_label_position) {
        this.score_label_position = score_label_position;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setTaskTypeTagPopupContents(ArrayList<CommonLabelPopupContent> taskTypeTagPopupContents) {
        this.taskTypeTagPopupContents = taskTypeTagPopupContents;
    }

    public void setTaskTypeTags(List<Tag> taskTypeTags) {
        this.taskTypeTags = taskTypeTags;
    }

    public void setTask_Id(long task_Id) {
        this.task_Id = task_Id;
    }

    public void setTask_activity_tags(List<Tag> task_activity_tags) {
        this.task_activity_tags = task_activity_tags;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Uses -1 as the not-yet-computed marker, so a computed 0 is cached; a computed -1, which
     * happens only when task_Id is -1, is recomputed on every call.
     */
    public long getUniqueCardId() {
        return uniqueCardId != -1 ? uniqueCardId : initUniqueCardId();
    }

    /**
     * 唯一卡片id：独家单/到店单为首个运单的id，否则为任务id
     */
    private long uniqueCardId = -1;

    /**
     * An int identifier separate from the long task_Id, and it plays no part in the unique card
     * id.
     */
    private int id;
    /**
     * 到期时长
     */
    private long countdown_tick;
    /**配送要求**/
    private String delivery_requirements;
    /**
     * 确认内容类型
     */
    private int confirm_content_type;

    private DisplayTips displayTips;
    private DotBundle dotBundle;
    private long showTime;

    /**
     * A static nested class, so it keeps no reference to an enclosing task and can be serialized
     * on its own as part of the task.
     */
    public static class DisplayTips implements Serializable {
        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        private String desc;

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        private String title;
    }

}
