/*
 * Wraps one card's worth of delivery work, which may be a system-assigned task, a regular task or
 * a single order, and answers display questions such as earnings, tags, dialogs and the order list
 * by reading whichever source is active. Boolean mode flags pick the source: each delegating
 * getter checks the assign-task flag first, then the task flag, and otherwise falls back to the
 * order. setOrder(Order) leaves task mode and takes its source value from the order, and
 * getOrderList later writes sourceFrom back onto every order it returns. The class also carries
 * per-card state that callers set, such as trace id, dispatch tags, school flags, the
 * same-delivery address and a shared distance map.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.Task;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util3.CollectionUtils;
import app.util3.DistanceFormatter;

public class OrderTaskInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values meant for sourceFrom; its default of 0 is none of these.
     */
    public final static int SOURCE_REFRESH = 1; //刷新来源
    public static final int SOURCE_REFRESH_ASSIGN = 2; //刷新指派订单来源
    public static final int SOURCE_MY_TASK_ASSIGN = 3;
    public static final int SOURCE_ORDER_ALERT = 6;//订单预警
    public static final int SOURCE_ORDER_ENFORCE = 7;//订单强制预警
    public final static int SOURCE_TASK_RECOMMEND = 8;//服务端推荐
    public static final int SOURCE_TASK_HEAT_MAP = 9; //热力图

    /**
     * Any confirm_content_type other than these two makes both dialog checks return false.
     */
    public final static int SAME_CITY_DIALOG = 1; //对应pojo里的confirm_content_type，1；同城弹窗
    public final static int EQUIPMENT_COVERAGE_DIALOG = 2;//对应pojo里的confirm_content_type，2；设备覆盖弹窗

    /**
     * Starts empty and is handed out as the same instance by getDistanceMap, so every caller reads
     * and mutates one shared map.
     */
    private Map<Long, Float> distanceMap = new HashMap<>();

    public boolean doubleCheckNewDialog = false;//是否通过确认收货弹窗过来的

    private Task task;

    private Order order;

    private boolean noFirstOrderRewardFlag=false;

    public TaskSystemAssign getAssignTask() {
        return assignTask;
    }

    private TaskSystemAssign assignTask;

    private String sameDeliveryAddress; //同配的统一地址

    /**
     * Copied from the assign task when setAssignTask runs and can also be set directly; it stays 0
     * in other modes unless set.
     */
    private int dispatch_tags = 0;

    private String traceId;

    private PageTypeWithCard pageTypeWithCard;
    /**
     * 同配的滴达订单关联ID
     */
    private long sameDeliveryRelationOrderId=0;

    /**
     * Order mode has no popup content and returns null, as does an instance with neither the
     * assign nor the task flag.
     */
    public List<CommonLabelPopupContent> getCommonLabelPopupContent() {
        if (isAssignTask())
            return getAssignTask().getTaskTypeTagPopupContents();
        if (isTask())
            return getTask().getTaskTypeTagPopupContents();
        return null;
    }

    public int getDispatch_tags() {
        return dispatch_tags;
    }

    /**
     * 是否是同城
     */
    public boolean isShowSameCityAccept(){
        // Branch order matters: the assign task wins even when isTask is also true, and order mode
        // reads getFirstOrder, which falls back to the order field.
        if (isAssignTask()){
            return getAssignTask().getConfirm_content_type()==SAME_CITY_DIALOG;
        } else if (isTask()) {
            return getTask().getConfirm_content_type()==SAME_CITY_DIALOG;
        }else if (isOrder()){
            return getFirstOrder().getConfirm_content_type()==SAME_CITY_DIALOG;
        }
        return false;
    }

    /**
     * 是否是设备覆盖
     */
    public boolean isShowEquipmentCoverageAccept(){
        if (isAssignTask()){
            return getAssignTask().getConfirm_content_type() == EQUIPMENT_COVERAGE_DIALOG;
        }else if (isTask()){
            return getTask().getConfirm_content_type() == EQUIPMENT_COVERAGE_DIALOG;
        }else if (isOrder()){
            return getFirstOrder().getConfirm_content_type() == EQUIPMENT_COVERAGE_DIALOG;
        }
        return false;
    }

    public void setDispatch_tags(int dispatch_tags) {
        this.dispatch_tags = dispatch_tags;
    }

    public long getSameDeliveryRelationOrderId() {
        return sameDeliveryRelationOrderId;
    }

    public void setSameDeliveryRelationOrderId(long sameDeliveryRelationOrderId) {
        this.sameDeliveryRelationOrderId = sameDeliveryRelationOrderId;
    }

    /**
     * Same assign-then-task precedence as the other delegating getters; returns null in order
     * mode.
     */
    public List<Tag> getTaskTypeTags() {
        if (isAssignTask()) {
            return getAssignTask().getTaskTypeTags();
        }

        if (isTask()) {
            return getTask().getTaskTypeTags();
        }

        return null;
    }

    public List<Tag> getTaskActivityTags() {
        if (isAssignTask()) {
            return getAssignTask().getTask_activity_tags();
        }

        if (isTask()) {
            return getTask().getTask_activity_tags();
        }
        return null;
    }

    /**
     * Returns 0 when no mode flag is set.
     */
    public int getScoreLabelPosition() {
        if (isAssignTask())
            return getAssignTask().getScore_label_position();
        if (isTask())
            return getTask().getScore_label_position();
        if (isOrder())
            return getFirstOrder().getScore_label_position();
        return 0;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    /**
     * setOrder overwrites this from the order's task source, and getOrderList stamps it back onto
     * each returned order, so the value makes a round trip.
     */
    private int sourceFrom = 0;


    /**
     * Checked before isTask by each delegating getter, so once set it overrides the other flags;
     * setAssignOrder(true) is the only shown way to clear it.
     */
    private boolean isAssignTask = false;

    private boolean isAssignOrder = false;

    private boolean isChaseOrderFullPage = false;

    public boolean isChaseOrderFullPage() {
        return isChaseOrderFullPage;
    }

    public void setChaseOrderFullPage(boolean chaseOrderFullPage) {
        isChaseOrderFullPage = chaseOrderFullPage;
    }

    public boolean isAssignOrder() {
        return isAssignOrder;
    }

    /**
     * Turning it on forces pure order mode by clearing the task and assign-task flags; turning it
     * off clears only isAssignOrder and leaves the other flags as they were.
     */
    public void setAssignOrder(boolean assignOrder) {
        if (assignOrder) {
            this.isOrder = true;
            this.isTask = false;
            isAssignTask = false;
        }
        isAssignOrder = assignOrder;
    }


    /**
     * 不能配送学校附近单 tag
     */
    private boolean isSchoolToBeDelivered = false;
    /**
     * 在已完成订单列表中查看的不能配送学校附近单
     * 不能进行投诉
     */
    private boolean isSchoolToBeDeliveredCheck = false;
    /**
     * 在待接收的  指派 单集合 和 强制指派 单集合中查看的不可配送学校单
     */
    private boolean isSchoolAcceptList = false;

    public boolean isNoFirstOrderRewardFlag() {
        return noFirstOrderRewardFlag;
    }

    public void setNoFirstOrderRewardFlag(boolean noFirstOrderRewardFlag) {
        this.noFirstOrderRewardFlag = noFirstOrderRewardFlag;
    }

    /**
     * Defaults to true, so a fresh instance is in task mode and getters read the task field until
     * setOrder or setAssignOrder(true) switches it off.
     */
    private boolean isTask = true;

    private boolean isOrder = false;

    /**
     * Any state without the assign or task flag lands in the order branch, which reads the order
     * field directly rather than the first order.
     */
    public boolean getHidePrice() {
        if (isAssignTask()) {
            return assignTask.isHidePrice();
        } else if (isTask()) {
            return task.isHidePrice();
        } else {
            return order.isHidePrice();
        }
    }

    /**
     * The no-first-order reward replaces the base earnings, and only when the flag is on and the
     * reward is above zero. For example, with the flag on, a reward of "4.5" returns 4.5, while
     * "0" falls back to the earnings value. Assign-task values are strings parsed with
     * Double.parseDouble, which throws on null or non-numeric text.
     */
    public double getEarnings() {
        if (isAssignTask()) {
            if (isNoFirstOrderRewardFlag()&&Double.parseDouble(assignTask.getNoFirstOrderRewardEraning())>0)
                return Double.parseDouble(assignTask.getNoFirstOrderRewardEraning());
            else {
                return Double.parseDouble(assignTask.getEarnings());
            }
        } else if (isTask()) {
            if (isNoFirstOrderRewardFlag()&&task.getNoFirstOrderRewardEraning()>0)
                return task.getNoFirstOrderRewardEraning();
            else {
                return task.getEarnings();
            }
        } else {
            if (isNoFirstOrderRewardFlag()&&order.getNoFirstOrderRewardEraning()>0)
                return order.getNoFirstOrderRewardEraning();
            else {
                return order.getEarnings();
            }
        }
    }

    /**
     * Unlike getEarnings, this ignores the no-first-order reward. Task earnings are turned into
     * text by string concatenation, while the other modes return their stored string.
     */
    public String getEarningsString() {
        if (isAssignTask()) {
            return assignTask.getEarnings();
        } else if (isTask()) {
            return "" + task.getEarnings();
        } else {
            return order.getEarnings_string();
        }
    }


    public String getTotalEarnings() {
        if (isAssignTask()) {
            if (isNoFirstOrderRewardFlag()&& DistanceFormatter.toDouble(assignTask.getNoFirstOrderTotalEarnings())>0)
                return assignTask.getNoFirstOrderTotalEarnings();
            else {
                return assignTask.getTotalEarnings();
            }
        } else if (isTask()) {
            if(isNoFirstOrderRewardFlag()&&DistanceFormatter.toDouble(task.getNoFirstOrderTotalEarnings())>0)
                return task.getNoFirstOrderTotalEarnings();
            else {
                return task.getTotalEarnings();
            }
        } else {
            return getFirstOrder().getTotalEarnings();
        }
    }
    /**
     * 获取订单拿到里程奖励明细(接单后获得的金额)
     * @return 订单拿到里程奖励的明细
     */
    public String getExtendEarningDetail() {
        // The branch is keyed on the no-first-order total, not on the detail string, so this
        // detail switches together with the value getTotalEarnings picks.
        if (isAssignTask()) {
            if (isNoFirstOrderRewardFlag()&& DistanceFormatter.toDouble(assignTask.getNoFirstOrderTotalEarnings())>0)
                return assignTask.getNoFirstOrderExtendEarningDetail();
            else {
                return assignTask.getExtendEarningDetail();
            }
        } else if (isTask()) {
            if(isNoFirstOrderRewardFlag()&&DistanceFormatter.toDouble(task.getNoFirstOrderTotalEarnings())>0)
                return task.getNoFirstOrderExtendEarningDetail();
            else {
                return task.getExtendEarningDetail();
            }
        } else {
            return getFirstOrder().getExtendEarningDetail();
        }
    }

    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public PageTypeWithCard getPageTypeWithCard() {
        return pageTypeWithCard;
    }

    public void setPageTypeWithCard(PageTypeWithCard pageTypeWithCard) {
        this.pageTypeWithCard = pageTypeWithCard;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    /**
     * Sets the task flag but leaves isOrder and isAssignTask untouched, so an assign task set
     * earlier still takes precedence.
     */
    public void setTask(Task task) {
        this.setTask(true);
        this.task = task;
    }

    /**
     * assignTask must be non-null, because its dispatch tags are read immediately; they are copied
     * once here, not read live later.
     */
    public void setAssignTask(TaskSystemAssign assignTask) {
        setAssignTask(true);
        this.assignTask = assignTask;

        setDispatch_tags(assignTask.getDispatch_tags());

    }

    private void setAssignTask(boolean isAssignTask) {
        this.isAssignTask = isAssignTask;
    }


    /**
     * order must be non-null, because its task source is read at once and becomes sourceFrom.
     * isAssignTask is not cleared, so an assign task set earlier still wins.
     */
    public void setOrder(Order order) {
        this.setTask(false);
        this.setOrder(true);
        this.setSourceFrom(order.getTaskSource());
        this.order = order;
    }

    public Task getTask() {
        return task;
    }

    public Order getOrder() {
        return order;
    }

    public boolean isAssignTask() {
        return isAssignTask;
    }

    /**
     * Returns the live list held by the assign task or task, or a new one-element list holding the
     * order field. As a side effect, every element gets its task source overwritten with
     * sourceFrom, and a null list becomes a new empty list.
     */
    public List<Order> getOrderList() {
        List<Order> temp = new ArrayList<>();
        if (isAssignTask()) {
            temp = assignTask.getOrders();
        } else {
            if (isTask()) {
                temp = task.getOrders();
            } else {
                temp = new ArrayList<>();
                temp.add(getOrder());
            }
        }
        if (!CollectionUtils.isEmpty(temp)) {
            for (Order order : temp) {
                order.setTaskSource(getSourceFrom());
            }
        }
        return temp == null ? new ArrayList<>() : temp;
    }

    /**
     * Order mode has no task id and returns 0.
     */
    public long getTaskId() {
        if (isAssignTask()) {
            return assignTask.getTask_Id();
        } else {
            return isTask() ? task.getTask_id() : 0;
        }
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * For tasks it uses the count stored on the task rather than counting its orders, while for
     * assign tasks it takes the size of the orders list (0 if null). Order mode counts 1.
     */
    public int getOrderCount() {
        if (task == null && assignTask == null && order == null)
            return 0;
        if (isAssignTask()) {
            return assignTask.getOrders() == null ? 0 : assignTask.getOrders().size();
        } else if (isTask()) {
            return task.getCount_orders();
        } else {
            return 1;
        }
    }

    /**
     * Calls getOrderList twice, so source stamping runs twice and order mode builds two lists. An
     * empty list falls back to the order field, which may be null.
     */
    public Order getFirstOrder() {
        if (getOrderList().size() == 0) {
            return order;
        } else {
            return getOrderList().get(0);
        }
    }

    /**
     * The trip switch and the round-trip flag exist only on tasks; order mode returns false.
     */
    public boolean getOrderTrip() {
        if (isAssignTask()) {
            return getAssignTask().isOrders_trip_switch();
        }
        if (isTask()) {
            return getTask().isOrders_trip_switch();
        }

        return false;
    }


    public boolean isRoundTripOrder(){
        if(isAssignTask()){
            return getAssignTask().isRoundTripOrder();
        }

        if(isTask()){
            return getTask().isRoundTripOrder();
        }
        return false;
    }



    public boolean isSchoolToBeDelivered() {
        return isSchoolToBeDelivered;
    }

    public void setSchoolToBeDelivered(boolean schoolToBeDelivered) {
        isSchoolToBeDelivered = schoolToBeDelivered;
    }

    public boolean isSchoolAcceptList() {
        return isSchoolAcceptList;
    }

    public void setSchoolAcceptList(boolean schoolAcceptList) {
        isSchoolAcceptList = schoolAcceptList;
    }

    public boolean isSchoolToBeDeliveredCheck() {
        return isSchoolToBeDeliveredCheck;
    }

    public void setSchoolToBeDeliveredCheck(boolean schoolToBeDeliveredCheck) {
        isSchoolToBeDeliveredCheck = schoolToBeDeliveredCheck;
    }

    public String getSameDeliveryAddress() {
        return sameDeliveryAddress;
    }

    public void setSameDeliveryAddress(String sameDeliveryAddress) {
        this.sameDeliveryAddress = sameDeliveryAddress;
    }

    /**
     * Returns an empty string, not null, when no task source is active.
     */
    public String getMaxFinishTimeStr() {
        if (isAssignTask()) {
            return getAssignTask().getMaxFinishTimeStr();
        }

        if (isTask()) {
            return getTask().getMaxFinishTimeStr();
        }

        return "";
    }

    public Map<Long, Float> getDistanceMap() {
        return distanceMap;
    }

}
