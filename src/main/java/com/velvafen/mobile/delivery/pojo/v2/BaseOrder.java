/*
 * Carries the data of one delivery order as a serializable bean and answers a few derived
 * questions about it. Most members are plain accessors over fields, but some getters substitute
 * defaults: a null info text or empty receiver address becomes an empty string, a null road-area
 * list becomes a new empty list, and a non-positive bubble countdown becomes 5. Classification
 * checks read orderTypeTags, order_label_ids or both to recognise direct, one-by-one, reservation
 * and remark-changed orders. order_status, order_type and the two phone numbers decide whether
 * call actions are shown, and subclasses must supply calculateFinishTime for FinishTimeCalculator.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.pojo.AppLocalExtendOrderInfo;
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo;
import com.velvafen.mobile.delivery.pojo.FirstThreeAndLastFourPhoneInfo;
import com.velvafen.mobile.delivery.pojo.GoodsListOutput;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderDetailActivityInfoVo;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.SelfFinishOrder;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.contact.ReduceContactReceiverTip;
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo;
import com.velvafen.mobile.delivery.pojo.landdelivery.OrderDetailSiteInfo;
import com.pelbeza.commons.tools.DevUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import k.i.g.f.w.p.delivery.FinishTimeCalculator;
import app.common.permission.DistanceCalculator;
import app.config.ConfigKeys;
import app.order.timer.routeplan.TravelModes;

@SuppressLint("NormalApiUseDetector")
public abstract class BaseOrder implements Serializable, FinishTimeCalculator, IBaseOrder {
    /**
     * pay_type value that isPrepay treats as awaiting payment; value 2 below is what isPayed
     * checks, and any other pay_type, such as the default 0, makes both checks return false.
     */
    public static final int ORDER_PAY_STATUS_WAITE_PAYE = 1;
    public static final int ORDER_PAY_STATUS_PAYED = 2;
    /**
     * Public and also exposed through getUnique_label_type and setUnique_label_type, so a direct
     * write and a setter call change the same value.
     */
    public int unique_label_type;

    /**
     * Read through getOrder_info, which hands back an empty string instead of null; the setter
     * stores null unchanged.
     */
    private String order_info;

    /**
     * 商品信息
     */
    private List<CargoInfo> goods_list = new ArrayList<>();

    /**
     * Explicitly starts at 0, the value Java would give it anyway; it is public and mirrored by
     * getOrder_flow_type and setOrder_flow_type.
     */
    public int order_flow_type = 0;

    /**
     * Primitive long, so an order built without an id reports 0 rather than null.
     */
    private long id;

    /**
     * 订单类型
     * 5:帮买(代购)
     */
    public int order_type;

    /**
     * 付款状态
     * 1-待付款
     * 2-已经付过款
     */
    public int pay_type;
    /**
     * 订单的前端额外展示的标签
     */
    private List<Tag> display_tags = new ArrayList<>();
    /**
     * 订单的类型标签
     */
    private List<Tag> orderTypeTags = new ArrayList<>();

    /**
     * 订单的活动标签
     */
    private List<Tag> activityTags = new ArrayList<>();

    /**
     * 基础标签
     */
    private List<Tag> baseTags = new ArrayList<>();

    /**
     * 取单码
     */
    private String fetch_code;

    /**
     * 订单的业务类型
     */
    private List<Integer> orderBusinessTypeList = new ArrayList<>();

    /**
     * Like the other primitive time fields here it stays 0 until set, so a caller cannot tell an
     * unset time from a zero timestamp.
     */
    private long demand_deliver_time;

    /**
     * These accessors sit above their fields, which are declared further down with the other time
     * values; in this class the numeric and string forms of the expected finish time are stored
     * independently and never derived from each other.
     */
    public long getExpect_finish_time() {
        return expect_finish_time;
    }

    public void setExpect_finish_time(long expect_finish_time) {
        this.expect_finish_time = expect_finish_time;
    }

    public void setExpect_finish_time_string(String expect_finish_time_string) {
        this.expect_finish_time_string = expect_finish_time_string;
    }

    public String getExpect_finish_time_string() {
        return expect_finish_time_string;
    }

    /**
     * 运单状态
     */
    private int order_status;
    /**
     * 运单状态描述
     */
    private String order_status_string;
    /**
     * 订单价值
     */
    private float order_value;
    /**
     * 预计取货时间
     */
    private long expect_fetch_time;
    /**
     * 预计送达时间
     */
    private long expect_finish_time;
    /**
     * Display text for the expected finish time, held apart from expect_finish_time and from
     * expectFinishTimeStringV2; nothing here keeps the three in step.
     */
    private String expect_finish_time_string;
    /**
     * 物品重量
     */
    private float order_weight;
    /**
     * 收货地址
     */
    private String receiver_address;
    /**
     * 收货人手机号
     */
    private String receiver_phone;
    /**
     * Returned exactly as stored; unlike receiver_address it gets no empty-string substitution.
     */
    private String receiver_name;
    /**
     * 与收货人间的距离
     */
    public float receiver_distance;
    /**
     * 收货人地址纬度
     */
    private double receiver_lat;
    /**
     * 收货人地址经度
     */
    private double receiver_lng;
    /**
     * 店铺手机号
     */
    private String supplier_phone;
    private String supplier_name;
    /**
     * 店铺地址
     */
    private String supplier_address;
    /**
     * 供应商图标
     */
    private String supplier_pic_url;
    /**
     * 店铺纬度
     */
    private double supplier_lat;
    /**
     * 供应商经度
     */
    private double supplier_lng;

    /**
     * 供应商本地纬度
     */
    private double supplier_lat_local;

    /**
     * 供应商本地经度
     */
    private double supplier_lng_local;

    /**
     * Held as text, unlike the long time fields, so it is shown or parsed by callers as given.
     */
    private String currentDeliveryNodeTime;

    private OrderProcessInfo order_process_info;
    /**
     * Another long time value, independent of demand_deliver_time; both default to 0.
     */
    private long demand_arrive_time;
    private String expectFinishTimeStringV2;

    /**
     * actual_finish_time is public, so it can also be changed without going through this setter.
     */
    public long getActual_finish_time() {
        return actual_finish_time;
    }

    public void setActual_finish_time(long actual_finish_time) {
        this.actual_finish_time = actual_finish_time;
    }

    /**
     * 订单完成时间
     */
    public long actual_finish_time;
    /**
     * 预约备注
     */
    private ReservationPopupContent reservationPopupContent;
    /**
     * Starts as an empty ArrayList; the setter accepts any list, including null, and the getter
     * returns the stored instance itself, so edits made through it affect this order.
     */
    private ArrayList<CommonLabelPopupContent> labelPopupContent = new ArrayList<>();

    /**
     * real_income, earnings, expect_income and noFirstOrderRewardEraning are separate doubles; no
     * code in this class computes one from another.
     */
    private double real_income;
    private double earnings;
    /**
     * 供应商的id
     */
    private long supplier_id;

    /**
     * Set and read as a whole; supplier_id, supplier_name and the supplier coordinates live in
     * their own fields and are not updated when this object changes.
     */
    private FindStoreSupplierInfo supplierInfo;

    private OrderDetailSiteInfo convenient_site;

    /**
     * Flag kept as an int rather than a boolean, returned unchanged; no helper here interprets its
     * values.
     */
    public int getIs_arrive_shop() {
        return is_arrive_shop;
    }

    public void setIs_arrive_shop(int is_arrive_shop) {
        this.is_arrive_shop = is_arrive_shop;
    }

    /**
     * 是否已点击【已到店】
     */
    private int is_arrive_shop;


    public String getSupplier_pic_url() {
        return supplier_pic_url;
    }

    public void setSupplier_pic_url(String supplier_pic_url) {
        this.supplier_pic_url = supplier_pic_url;
    }

    public GoodsListOutput getGoodInfo() {
        return goodInfo;
    }

    public void setGoodInfo(GoodsListOutput goodInfo) {
        this.goodInfo = goodInfo;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
    }

    /**
     * 物品信息
     */
    private GoodsListOutput goodInfo;

    /**
     * Separate from orderInfoBubble, which has its own text and countdown.
     */
    private String bubbleText;

    private IMUserInfo imInfo;

    /**
     * Bubble text that pairs with orderInfoBubbleCountDown; the two are set by separate calls.
     */
    private String orderInfoBubble;
    /**
     * Raw countdown; reads go through getOrderInfoBubbleCountDown, which replaces 0 or negative
     * values with 5 and writes that back here.
     */
    private int orderInfoBubbleCountDown;

    /**
     * 前三后四手机号码
     */
    private FirstThreeAndLastFourPhoneInfo firstThreeAndLastFourPhoneOutput;

    /**
     * Int flag returned unchanged by getIs_order_settled; callers compare the number themselves.
     */
    private int is_order_settled;

    /**
     * 订单额外备注
     */
    private OrderAdditionalRemark order_additional_remark;

    /**
     * 实际取货时间
     */
    private long actual_fetch_time;

    /**
     * 实际送达时间
     */
    private long actual_arrive_time;

    /**
     * 实际取消时间
     */
    public long actual_cancel_time;

    /**
     * origin_mark, origin_mark_no and origin_mark_icon are companion strings, each set by its own
     * setter.
     */
    private String origin_mark;
    /**
     * 业务端商户订单号
     */
    private String origin_mark_no;

    /**
     * Kept as an int; any meaning of its values is left to callers.
     */
    private int has_complaint;

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    /**
     * Held as a plain string rather than an enum, so whatever value is set is kept as is.
     */
    private String sign_type;

    /**
     * Public field with accessors too; writes through either path land on the same value.
     */
    public String source_from;

    /**
     * 真实收入描述
     */
    private List<RealFeeDesc> real_fee_desc_list;

    /**
     * 货物小票列表
     */
    private List<String> receipt_url_list;

    private String over_distance_desc;

    /**
     * Int flag that defaults to 0; is_arrive_shop is a separate int set independently of it.
     */
    private int need_arrive_shop;

    private String origin_mark_icon;
    private String delivery_fee_change_msg;

    /**
     * 供应商地址html片段
     */
    private String supplierAddressHtml;

    /**
     * Its accessors are named getOrderTransferStatus and setOrderTransferStatus, so bean-style
     * property lookup sees orderTransferStatus while field-based mapping sees
     * order_transfer_status; order_remain_transfer_times has the same split.
     */
    private int order_transfer_status;

    /**
     * roundTripType, roundTripTip and the roundTripOrder boolean are set independently; nothing
     * here derives one from another.
     */
    private int roundTripType;

    private RoundTripTip roundTripTip;


    private String grabRightsLogo;
    private String grabRightsDesc;

    /**
     * Customer expected finish time as text, separate from the numeric expect_finish_time.
     */
    private String customerExpectFinishTime;
    /**
     * Boxed Long, so null means unset and differs from 0; unboxing a null from getReportId or
     * getReasonId into a long throws NullPointerException.
     */
    private Long reportId;
    private Long reasonId;

    /**
     * 加单任务id列表
     */
    private List<Long> togetherOrderIds;

    /**
     * Path string stored as given; no file check happens here.
     */
    private String photoFilePath;
    private double noFirstOrderRewardEraning;

    private SelfFinishOrder self_finish_order;

    private AppLocalExtendOrderInfo appLocalExtendOrderInfo;

    /**
     * 配送员与供应商之间的距离
     */
    private float distanceBetweenYouAndSupplier;
    /**
     * app发单来源
     */
    private String appOrderSource;
    /** app端反馈异常订单时，是否禁止操作 */
    private boolean exceptionReportDisabled;

    /**
     * 转单至大厅剩余转单次数
     */
    private long order_remain_transfer_times;

    private ExpectDadaScoreVo expectDadaScoreVo;

    /**
     * 订单详情页面展示的订单备注
     */
    private String detailPageTopShowRemark;

    /**
     * im页面展示的订单备注
     */
    private String imPageShowRemark;

    /**
     * Expected income, separate from real_income and earnings, with no computation between them.
     */
    private double expect_income;

    /**
     * Rich counterpart of order_info; unlike getOrder_info, its getter returns null when unset.
     */
    private String order_rich_info;

    private String jd_order_no;
    private String jdlWaybillCode;

    /**
     * Shared label ids: distanceBetween passes the list on to resolve a ride type, and
     * isDirectOrder, isOneByOneOrder and isRemarkChanged search it, each of the last three
     * treating null as having no labels.
     */
    public ArrayList<Integer> order_label_ids;

    /**
     * Both reward strings are null until set and are returned unchanged by the documented getters
     * below.
     */
    private String firstOrderReward;
    private String firstOrderRewardDesc;

    /**
     * Raw flag; isFullTimeFirstAcceptOrder reports true only when this is set and the config
     * switch in ConfigKeys is on as well.
     */
    private boolean fullTimeFirstAccept;
    /**
     * Explicitly false, which matches Java's default for booleans.
     */
    private boolean blockReceiver = false;
    private boolean deliveryScanDowngrade;
    /**
     * Starts empty like the other tag lists, but setTaskTypeTags can store null.
     */
    private List<Tag> taskTypeTags = new ArrayList<>();

    /**
     * True only when pay_type equals 1; isPayed below is true only for 2, so both can be false
     * together.
     */
    public boolean isPrepay() {
        return this.pay_type == ORDER_PAY_STATUS_WAITE_PAYE;
    }

    public boolean isPayed() {
        return this.pay_type == ORDER_PAY_STATUS_PAYED;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public TransferToHallInfo getTransferToHallOrderInfo() {
        return transferToHallOrderInfo;
    }

    public void setTransferToHallOrderInfo(TransferToHallInfo transferToHallOrderInfo) {
        this.transferToHallOrderInfo = transferToHallOrderInfo;
    }

    /**
     * 转单至大厅基本信息
     */
    private TransferToHallInfo transferToHallOrderInfo;

    /**
     * Set through setPlanDistance; distanceBetween does not read it and instead falls back from
     * receiver_distance to a cached calculation.
     */
    private float planDistance;


    public float getPlanDistance() {
        return planDistance;
    }

    /**
     * Each concrete order type returns its own finish time; this class declares no body and does
     * not call it.
     */
    @Override
    public abstract long calculateFinishTime();

    public float getReceiver_distance() {
        return receiver_distance;
    }

    public void setReceiver_distance(float receiver_distance) {
        this.receiver_distance = receiver_distance;
    }

    /**
     * 优先使用接口返回的收货距离，否则按经纬度与标签对应的出行方式计算
     */
    public float distanceBetween() {
        // The local copy shadows the field of the same name; only the field's value at entry
        // matters.
        float receiver_distance = this.receiver_distance;
        // A stored distance wins when positive, so 1250.5 is returned directly; 0 or any negative
        // value falls through to the calculated distance.
        if (receiver_distance > 0.0F) {
            return receiver_distance;
        }
        // Looks up a cached distance from the receiver point to the supplier point, using a ride
        // type resolved from order_label_ids; the result is a Float and may be null, which the
        // next check handles.
        Float distance = DistanceCalculator.getCachedWalkDistance(getReceiver_lat(), getReceiver_lng(), getSupplier_lat(),
                getSupplier_lng(), TravelModes.INSTANCE.resolveRideType(order_label_ids));
        if (distance != null) {
            return distance;
        }
        // With no positive stored distance and no cached value the caller gets 0.0, which cannot
        // be told apart from a real zero distance.
        return 0.0F;
    }

    /**
     * Besides storing the value, passes it to DevUtil.d under a trace tag on each call.
     */
    public void setPlanDistance(float planDistance) {
        this.planDistance = planDistance;
        DevUtil.d("dbg-trace--->", "planDistance:" + planDistance);
    }

    /**
     * 小票路径
     */
    public List<String> getReceipt_url_list() {
        return receipt_url_list;
    }

    public void setReceipt_url_list(List<String> receipt_url_list) {
        this.receipt_url_list = receipt_url_list;
    }

    public List<RealFeeDesc> getReal_fee_desc_list() {
        return real_fee_desc_list;
    }

    public void setReal_fee_desc_list(List<RealFeeDesc> real_fee_desc_list) {
        this.real_fee_desc_list = real_fee_desc_list;
    }

    public int getNoCallTipType() {
        return noCallTipType;
    }

    public void setNoCallTipType(int noCallTipType) {
        this.noCallTipType = noCallTipType;
    }

    public boolean isNoCallTip(){
        return noCallTip;
    }
    public void setNoCallTip(boolean noCallTip) {
        this.noCallTip = noCallTip;
    }
    public String getNoCallTipTxt() {
        return noCallTipTxt;
    }
    public void setNoCallTipTxt(String noCallTipTxt) {
        this.noCallTipTxt = noCallTipTxt;
    }

    /**
     * Returns the stored list itself; a caller that modifies it changes this order's base tags.
     */
    public List<Tag> getBaseTags() {
        return baseTags;
    }

    public void setBaseTags(List<Tag> baseTags) {
        this.baseTags = baseTags;
    }

    /**
     * 是否是不用打电话场景
     */
    private boolean noCallTip;
    /**
     * 不用打电话提示内容
     */
    private String noCallTipTxt;
    /**
     * Stored next to noCallTip and noCallTipTxt; nothing here checks these three together or
     * against noCallTipInfoNew.
     */
    private int noCallTipType;
    /**
     * 不用打电话提示内容，新逻辑
     */
    private ReduceContactReceiverTip noCallTipInfoNew;

    /**
     * Plain flag read by isCanCloseContactDialog; its setter comes before its getter further down.
     */
    private boolean canCloseContactDialog;

    /**
     * 是否支持自动开箱
     */
    private boolean supportAutoOpenBox;

    private InviteNewSupplierElement inviteNewSupplierElement;

    private OrderDetailActivityInfoVo orderDetailActivityInfoVo;

    /**
     * orderEarningInfo and orderEarningNew are two separate earning objects with their own
     * accessors; setting one leaves the other as it was.
     */
    private OrderFeeVo orderEarningInfo;
    private boolean needFinishSelviRio;
    private String finishSelviRioText;


    private OrderEarningVo orderEarningNew;

    public OrderFeeVo getOrderEarningInfo() {
        return orderEarningInfo;
    }

    public void setOrderEarningInfo(OrderFeeVo orderEarningInfo) {
        this.orderEarningInfo = orderEarningInfo;
    }

    public OrderEarningVo getOrderEarningNew() {
        return orderEarningNew;
    }

    public void setOrderEarningNew(OrderEarningVo orderEarningNew) {
        this.orderEarningNew = orderEarningNew;
    }

    public OrderDetailActivityInfoVo getOrderDetailActivityInfoVo() {
        return orderDetailActivityInfoVo;
    }

    public void setOrderDetailActivityInfoVo(OrderDetailActivityInfoVo orderDetailActivityInfoVo) {
        this.orderDetailActivityInfoVo = orderDetailActivityInfoVo;
    }

    /**
     * Stored flag only; isTransferToHallOrder decides from transferToHallOrderInfo and does not
     * read it.
     */
    private boolean transferOrderDisabled;

    /**
     * 同路顺送单
     */
    private boolean sameWayPickupOrder;

    /**
     * 表示这个订单是否开启了暗单
     */
    private boolean hideReceiveInfo;
    /**
     * hidePrice, isEarlyFinished and roundTripOrder are plain flags; the field with an is prefix
     * gets accessors that drop it, such as setEarlyFinished.
     */
    private boolean hidePrice;
    private boolean isEarlyFinished;
    private boolean roundTripOrder;

    /**
     * The getter isFinishedXHourBefore matches the field name while the setter is
     * setFinishedXHourBefore.
     */
    private boolean isFinishedXHourBefore;

    /**
     * 限时保产详情的数据
     */
    private OrderTimeLimitProtectInfo order_time_limit_protect_info;

    /**
     * Time-limit text, separate from order_time_limit_protect_info above.
     */
    private String order_time_limit_string;

    /**
     * Starts as an empty string rather than null, but the setter accepts null.
     */
    private String task_order_over_time_allowance = "";

    /**
     * Left null until set; getRoad_areas hides that by returning an empty list.
     */
    private List<RoadArea> road_areas;

    public int getUnique_label_type() {
        return unique_label_type;
    }

    public void setUnique_label_type(int unique_label_type) {
        this.unique_label_type = unique_label_type;
    }

    public List<Tag> getDisplay_tags() {
        return display_tags;
    }

    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    public OrderAdditionalRemark getOrder_additional_remark() {
        return order_additional_remark;
    }
    /**
     * Public field declared among the accessors; direct writes and setOrderOfflineInfo update the
     * same value.
     */
    public OrderOfflineInfo orderOfflineInfo;

    public OrderOfflineInfo getOrderOfflineInfo() {
        return orderOfflineInfo;
    }

    public void setOrderOfflineInfo(OrderOfflineInfo orderOfflineInfo) {
        this.orderOfflineInfo = orderOfflineInfo;
    }

    public void setOrder_additional_remark(OrderAdditionalRemark order_additional_remark) {
        this.order_additional_remark = order_additional_remark;
    }


    public long getDemand_deliver_time() {
        return demand_deliver_time;
    }

    public void setDemand_deliver_time(long demand_deliver_time) {
        this.demand_deliver_time = demand_deliver_time;
    }

    public List<CargoInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CargoInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public String getOrder_info() {
        // Null becomes an empty string; a stored empty string is returned unchanged, which gives
        // the same result, so callers never see null.
        if (order_info == null) {
            return "";
        } else {
            return order_info;
        }
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getOrder_rich_info() {
        return order_rich_info;
    }

    public void setOrder_rich_info(String order_rich_info) {
        this.order_rich_info = order_rich_info;
    }

    public String getOrder_status_string() {
        return order_status_string;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
    }

    public long getDemand_arrive_time() {
        return demand_arrive_time;
    }

    public void setDemand_arrive_time(long demand_arrive_time) {
        this.demand_arrive_time = demand_arrive_time;
    }

    public List<OrderDetailPhotos> getOrderPicDetails() {
        return orderPicDetails;
    }

    public void setOrderPicDetails(List<OrderDetailPhotos> orderPicDetails) {
        this.orderPicDetails = orderPicDetails;
    }

    /**
     * No default, so getOrderPicDetails returns null until a list is set.
     */
    private List<OrderDetailPhotos> orderPicDetails;

    public boolean isExceptionReportDisabled() {
        return exceptionReportDisabled;
    }

    public void setExceptionReportDisabled(boolean exceptionReportDisabled) {
        this.exceptionReportDisabled = exceptionReportDisabled;
    }

    public String getAppOrderSource() {
        return appOrderSource;
    }

    public void setAppOrderSource(String appOrderSource) {
        this.appOrderSource = appOrderSource;
    }

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    public AppLocalExtendOrderInfo getAppLocalExtendOrderInfo() {
        return appLocalExtendOrderInfo;
    }

    public void setAppLocalExtendOrderInfo(AppLocalExtendOrderInfo appLocalExtendOrderInfo) {
        this.appLocalExtendOrderInfo = appLocalExtendOrderInfo;
    }

    public SelfFinishOrder getSelf_finish_order() {
        return self_finish_order;
    }

    public void setSelf_finish_order(SelfFinishOrder self_finish_order) {
        this.self_finish_order = self_finish_order;
    }

    /**
     * 获取第一单标签文案
     *
     * @return 首单标签信息
     */
    public String getFirstOrderRewardDesc() {
        return firstOrderRewardDesc;
    }

    public void setFirstOrderRewardDesc(String firstOrderRewardDesc) {
        this.firstOrderRewardDesc = firstOrderRewardDesc;
    }

    /**
     * 获取第一单标签类型
     *
     * @return 首单标签类型
     */
    public String getFirstOrderReward() {
        return firstOrderReward;
    }

    public void setFirstOrderReward(String firstOrderReward) {
        this.firstOrderReward = firstOrderReward;
    }

    public double getNoFirstOrderRewardEraning() {
        return noFirstOrderRewardEraning;
    }

    public void setNoFirstOrderRewardEraning(double noFirstOrderRewardEraning) {
        this.noFirstOrderRewardEraning = noFirstOrderRewardEraning;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    public void setPhotoFilePath(String photoFilePath) {
        this.photoFilePath = photoFilePath;
    }

    public List<Long> getTogetherOrderIds() {
        return togetherOrderIds;
    }

    public void setTogetherOrderIds(List<Long> togetherOrderIds) {
        this.togetherOrderIds = togetherOrderIds;
    }

    public String getCustomerExpectFinishTime() {
        return customerExpectFinishTime;
    }

    public void setCustomerExpectFinishTime(String customerExpectFinishTime) {
        this.customerExpectFinishTime = customerExpectFinishTime;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 待接单状态或帮买单不展示供应商电话，被打码的号码也不展示
     */
    public boolean isShowSupplierCall() {
        // Status 1 hides the supplier call before anything else is checked, whatever the phone
        // value is.
        if (order_status == 1) {
            return false;
        }
        // Help-buy orders, order_type 5, never show the supplier call even when a full number is
        // present.
        if (isHelpBuyOrder()) {
            return false;
        }
        // A null or empty phone, or one containing any asterisk, gives false; a masked
        // "138****5678" is rejected, while an unmasked number gives true once the two earlier
        // checks have passed.
        return !TextUtils.isEmpty(supplier_phone) && !supplier_phone.contains("*");
    }

    /**
     * 待接单状态不展示收货人电话，被打码的号码也不展示
     */
    public boolean isShowReceiverCall() {
        // Same status-1 rule as for the supplier call, but help-buy orders are not excluded here.
        if (order_status == 1) {
            return false;
        }
        // hideReceiveInfo is not consulted; only emptiness and an asterisk mask decide the result.
        return !TextUtils.isEmpty(receiver_phone) && !receiver_phone.contains("*");
    }

    public boolean isTransferOrderDisabled() {
        return transferOrderDisabled;
    }

    public void setTransferOrderDisabled(boolean transferOrderDisabled) {
        this.transferOrderDisabled = transferOrderDisabled;
    }


    public String getFinishSelviRioText() {
        return finishSelviRioText;
    }

    public void setFinishSelviRioText(String finishSelviRioText) {
        this.finishSelviRioText = finishSelviRioText;
    }

    public boolean isHidePrice() {
        return hidePrice;
    }
    public void setHidePrice(boolean hidePrice) {
        this.hidePrice = hidePrice;
    }
    public boolean isSupportAutoOpenBox() {
        return supportAutoOpenBox;
    }

    public void setSupportAutoOpenBox(boolean supportAutoOpenBox) {
        this.supportAutoOpenBox = supportAutoOpenBox;
    }

    public boolean isRoundTripOrder() {
        return roundTripOrder;
    }

    public void setRoundTripOrder(boolean roundTripOrder) {
        this.roundTripOrder = roundTripOrder;
    }


    /**
     * Public field also reachable through getOfflineOrderType and setOfflineOrderType.
     */
    public int offlineOrderType;

    public String getCurrentDeliveryNodeTime() {
        return currentDeliveryNodeTime;
    }

    public void setCurrentDeliveryNodeTime(String currentDeliveryNodeTime) {
        this.currentDeliveryNodeTime = currentDeliveryNodeTime;
    }

    public boolean isSameWayPickupOrder() {
        return sameWayPickupOrder;
    }

    public void setSameWayPickupOrder(boolean sameWayPickupOrder) {
        this.sameWayPickupOrder = sameWayPickupOrder;
    }

    public double getExpect_income() {
        return expect_income;
    }

    public void setExpect_income(double expect_income) {
        this.expect_income = expect_income;
    }

    public long getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(long supplier_id) {
        this.supplier_id = supplier_id;
    }

    public FindStoreSupplierInfo getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(FindStoreSupplierInfo supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public OrderDetailSiteInfo getConvenient_site() {
        return convenient_site;
    }

    public void setConvenient_site(OrderDetailSiteInfo convenient_site) {
        this.convenient_site = convenient_site;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public float getOrder_value() {
        return order_value;
    }

    public void setOrder_value(float order_value) {
        this.order_value = order_value;
    }

    public long getExpect_fetch_time() {
        return expect_fetch_time;
    }

    public void setExpect_fetch_time(long expect_fetch_time) {
        this.expect_fetch_time = expect_fetch_time;
    }

    public float getOrder_weight() {
        return order_weight;
    }

    public void setOrder_weight(float order_weight) {
        this.order_weight = order_weight;
    }

    public String getReceiver_address() {
        // TextUtils.isEmpty covers both null and "", and in either case the caller gets "" back,
        // so the result is never null.
        if (TextUtils.isEmpty(receiver_address)) {
            return "";
        }
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    /**
     * Returned raw, so it may carry asterisk masking; isShowReceiverCall is the check that filters
     * such numbers out.
     */
    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    /**
     * Receiver coordinates form the first point that distanceBetween passes to the cached distance
     * lookup.
     */
    public double getReceiver_lat() {
        return receiver_lat;
    }

    public void setReceiver_lat(double receiver_lat) {
        this.receiver_lat = receiver_lat;
    }

    public double getReceiver_lng() {
        return receiver_lng;
    }

    public void setReceiver_lng(double receiver_lng) {
        this.receiver_lng = receiver_lng;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getSupplier_address() {
        return supplier_address;
    }

    public void setSupplier_address(String supplier_address) {
        this.supplier_address = supplier_address;
    }

    /**
     * Supplier coordinates form the second point used by distanceBetween.
     */
    public double getSupplier_lat() {
        return supplier_lat;
    }

    public void setSupplier_lat(double supplier_lat) {
        this.supplier_lat = supplier_lat;
    }

    public double getSupplier_lng() {
        return supplier_lng;
    }

    public void setSupplier_lng(double supplier_lng) {
        this.supplier_lng = supplier_lng;
    }

    /**
     * Local supplier coordinates are kept apart from supplier_lat and supplier_lng;
     * distanceBetween uses the other pair.
     */
    public double getSupplier_lat_local() {
        return supplier_lat_local;
    }

    public void setSupplier_lat_local(double supplier_lat_local) {
        this.supplier_lat_local = supplier_lat_local;
    }

    public double getSupplier_lng_local() {
        return supplier_lng_local;
    }

    public void setSupplier_lng_local(double supplier_lng_local) {
        this.supplier_lng_local = supplier_lng_local;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public int getIs_order_settled() {
        return this.is_order_settled;
    }

    public void setIs_order_settled(int is_order_settled) {
        this.is_order_settled = is_order_settled;
    }

    /**
     * Returns the stored value only; distanceBetween computes a receiver-to-supplier distance and
     * does not use this field.
     */
    public float getDistanceBetweenYouAndSupplier() {
        return this.distanceBetweenYouAndSupplier;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }

    public long getActual_fetch_time() {
        return actual_fetch_time;
    }

    public void setActual_fetch_time(long actual_fetch_time) {
        this.actual_fetch_time = actual_fetch_time;
    }

    public long getActual_arrive_time() {
        return actual_arrive_time;
    }

    public void setActual_arrive_time(long actual_arrive_time) {
        this.actual_arrive_time = actual_arrive_time;
    }

    /**
     * actual_cancel_time is public as well, so it may change without this setter.
     */
    public long getActual_cancel_time() {
        return actual_cancel_time;
    }

    public void setActual_cancel_time(long actual_cancel_time) {
        this.actual_cancel_time = actual_cancel_time;
    }

    public String getOrigin_mark() {
        return origin_mark;
    }

    public void setOrigin_mark(String origin_mark) {
        this.origin_mark = origin_mark;
    }

    public String getOrigin_mark_no() {
        return origin_mark_no;
    }

    public void setOrigin_mark_no(String origin_mark_no) {
        this.origin_mark_no = origin_mark_no;
    }

    public int getHas_complaint() {
        return has_complaint;
    }

    public void setHas_complaint(int has_complaint) {
        this.has_complaint = has_complaint;
    }

    public String getOver_distance_desc() {
        return over_distance_desc;
    }

    public void setOver_distance_desc(String over_distance_desc) {
        this.over_distance_desc = over_distance_desc;
    }

    public String getJdlWaybillCode() {
        return jdlWaybillCode;
    }

    public void setJdlWaybillCode(String jdlWaybillCode) {
        this.jdlWaybillCode = jdlWaybillCode;
    }

    public int getNeed_arrive_shop() {
        return need_arrive_shop;
    }

    public void setNeed_arrive_shop(int need_arrive_shop) {
        this.need_arrive_shop = need_arrive_shop;
    }

    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }

    public String getFetch_code() {
        return fetch_code;
    }

    public void setFetch_code(String fetch_code) {
        this.fetch_code = fetch_code;
    }

    public String getOrigin_mark_icon() {
        return origin_mark_icon;
    }

    public void setOrigin_mark_icon(String origin_mark_icon) {
        this.origin_mark_icon = origin_mark_icon;
    }

    public OrderProcessInfo getOrder_process_info() {
        return order_process_info;
    }

    public void setOrder_process_info(OrderProcessInfo order_process_info) {
        this.order_process_info = order_process_info;
    }

    public String getExpectFinishTimeStringV2() {
        return expectFinishTimeStringV2;
    }

    public void setExpectFinishTimeStringV2(String expectFinishTimeStringV2) {
        this.expectFinishTimeStringV2 = expectFinishTimeStringV2;
    }

    public InviteNewSupplierElement getInviteNewSupplierElement() {
        return inviteNewSupplierElement;
    }

    public void setInviteNewSupplierElement(InviteNewSupplierElement inviteNewSupplierElement) {
        this.inviteNewSupplierElement = inviteNewSupplierElement;
    }

    /**
     * Starts as an empty list, but the setter accepts null.
     */
    public List<Integer> getOrderBusinessTypeList() {
        return orderBusinessTypeList;
    }

    public void setOrderBusinessTypeList(List<Integer> orderBusinessTypeList) {
        this.orderBusinessTypeList = orderBusinessTypeList;
    }

    public boolean isHideReceiveInfo() {
        return hideReceiveInfo;
    }

    public void setHideReceiveInfo(boolean hideReceiveInfo) {
        this.hideReceiveInfo = hideReceiveInfo;
    }

    /**
     * 类型标签或标签id中含有166即为直派单
     */
    public boolean isDirectOrder() {
        // Type tags are scanned first and a match returns at once; a null tag list skips straight
        // to the label-id check.
        if(orderTypeTags!=null){
            for(int i=0;i<orderTypeTags.size();i++){
                Tag tag = orderTypeTags.get(i);
                // For example, a type tag with id 166 returns true without looking at
                // order_label_ids.
                if(tag.getId()==166){
                    return true;
                }
            }
        }
        // Fallback: 166 is boxed and searched in order_label_ids, and a null list returns false.
        return order_label_ids !=null && order_label_ids.contains(166);
    }

    /**
     * 类型标签或标签id中含有2609即为逐单配送
     */
    public boolean isOneByOneOrder() {
        // Same scan as isDirectOrder, with 2609 as the id sought.
        if(orderTypeTags!=null){
            for(int i=0;i<orderTypeTags.size();i++){
                Tag tag = orderTypeTags.get(i);
                if(tag.getId()==2609){
                    return true;
                }
            }
        }
        // Falls back to order_label_ids; when neither source contains 2609, or both are null, the
        // result is false.
        return order_label_ids !=null && order_label_ids.contains(2609);
    }

    /**
     * Returns the list scanned by isDirectOrder, isOneByOneOrder and isReservationOrder, so
     * changing it changes their answers.
     */
    public List<Tag> getOrderTypeTags() {
        return orderTypeTags;
    }

    public void setOrderTypeTags(List<Tag> orderTypeTags) {
        this.orderTypeTags = orderTypeTags;
    }

    public List<Tag> getActivityTags() {
        return activityTags;
    }

    public void setActivityTags(List<Tag> activityTags) {
        this.activityTags = activityTags;
    }

    public boolean isEarlyFinished() {
        return isEarlyFinished;
    }

    public void setEarlyFinished(boolean earlyFinished) {
        isEarlyFinished = earlyFinished;
    }
    public boolean isNeedFinishSelviRio() {
        return needFinishSelviRio;
    }

    public void setNeedFinishSelviRio(boolean needFinishSelviRio) {
        this.needFinishSelviRio = needFinishSelviRio;
    }

    /**
     * 是否是转单至大厅订单
     *
     * @return
     */
    public boolean isTransferToHallOrder() {
        // The three getter calls read the same field; the null checks must come first, because
        // comparing a null transfer type with 2 would unbox it and throw NullPointerException, and
        // any value other than 2 gives false.
        return getTransferToHallOrderInfo()!=null && getTransferToHallOrderInfo().getTransferOrderType()!=null && getTransferToHallOrderInfo().getTransferOrderType()==2;
    }


    public String getGrabRightsLogo() {
        return grabRightsLogo;
    }

    public void setGrabRightsLogo(String grabRightsLogo) {
        this.grabRightsLogo = grabRightsLogo;
    }

    public String getGrabRightsDesc() {
        return grabRightsDesc;
    }

    public void setGrabRightsDesc(String grabRightsDesc) {
        this.grabRightsDesc = grabRightsDesc;
    }

    public int getRoundTripType() {
        return roundTripType;
    }

    public void setRoundTripType(int roundTripType) {
        this.roundTripType = roundTripType;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public int getOrderTransferStatus() {
        return order_transfer_status;
    }

    public void setOrderTransferStatus(int order_transfer_status) {
        this.order_transfer_status = order_transfer_status;
    }


    public long getOrderRemainTransferTimes() {
        return order_remain_transfer_times;
    }

    public void setOrderRemainTransferTimes(long order_remain_transfer_times) {
        this.order_remain_transfer_times = order_remain_transfer_times;
    }

    public ExpectDadaScoreVo getExpectDadaScoreVo() {
        return expectDadaScoreVo;
    }

    public void setExpectDadaScoreVo(ExpectDadaScoreVo expectDadaScoreVo) {
        this.expectDadaScoreVo = expectDadaScoreVo;
    }

    public String getDetailPageTopShowRemark() {
        return detailPageTopShowRemark;
    }

    public void setDetailPageTopShowRemark(String detailPageTopShowRemark) {
        this.detailPageTopShowRemark = detailPageTopShowRemark;
    }

    public String getImPageShowRemark() {
        return imPageShowRemark;
    }

    public void setImPageShowRemark(String imPageShowRemark) {
        this.imPageShowRemark = imPageShowRemark;
    }


    public boolean isDeliveryScanDowngrade() {
        return deliveryScanDowngrade;
    }

    public void setDeliveryScanDowngrade(boolean deliveryScanDowngrade) {
        this.deliveryScanDowngrade = deliveryScanDowngrade;
    }

    public void setCanCloseContactDialog(boolean canCloseContactDialog) {
        this.canCloseContactDialog = canCloseContactDialog;
    }

    public boolean isCanCloseContactDialog() {
        return canCloseContactDialog;
    }

    public ReduceContactReceiverTip getNoCallTipInfoNew() {
        return noCallTipInfoNew;
    }

    public void setNoCallTipInfoNew(ReduceContactReceiverTip noCallTipInfoNew) {
        this.noCallTipInfoNew = noCallTipInfoNew;
    }

    public ReservationPopupContent getReservationPopupContent() {
        return reservationPopupContent;
    }

    public void setRoad_areas(List<RoadArea> road_areas) {
        this.road_areas = road_areas;
    }


    public List<RoadArea> getRoad_areas() {
        // A fresh empty ArrayList comes back on each call while the field stays null, so adding to
        // the returned list stores nothing on the order.
        return road_areas == null ? new ArrayList<RoadArea>() : road_areas;
    }

    public boolean isFullTimeFirstAcceptOrder() {
        // Both conditions must hold; with the config switch off, a true fullTimeFirstAccept still
        // reads as false here.
        return fullTimeFirstAccept && ConfigKeys.isFulltimePriorityDeliveryEnabled();
    }
    public void setFullTimeFirstAccept(boolean fullTimeFirstAccept) {
        this.fullTimeFirstAccept = fullTimeFirstAccept;
    }

    public boolean isBlockReceiver() {
        return blockReceiver;
    }

    public void setBlockReceiver(boolean blockReceiver) {
        this.blockReceiver = blockReceiver;
    }

    /**
     * Replaces the list created at construction; passing null makes getLabelPopupContent return
     * null afterwards.
     */
    public void setLabelPopupContent(ArrayList<CommonLabelPopupContent> labelPopupContent) {
        this.labelPopupContent = labelPopupContent;
    }

    public ArrayList<CommonLabelPopupContent> getLabelPopupContent() {
        return this.labelPopupContent;
    }

    public void setReservationPopupContent(ReservationPopupContent reservationPopupContent) {
        this.reservationPopupContent = reservationPopupContent;
    }


    public String getDelivery_fee_change_msg() {
        return delivery_fee_change_msg;
    }

    public void setDelivery_fee_change_msg(String delivery_fee_change_msg) {
        this.delivery_fee_change_msg = delivery_fee_change_msg;
    }


    public String getSupplierAddressHtml() {
        return supplierAddressHtml;
    }

    public void setSupplierAddressHtml(String supplierAddressHtml) {
        this.supplierAddressHtml = supplierAddressHtml;
    }


    public FirstThreeAndLastFourPhoneInfo getFirstThreeAndLastFourPhoneOutput() {
        return firstThreeAndLastFourPhoneOutput;
    }

    public void setFirstThreeAndLastFourPhoneOutput(FirstThreeAndLastFourPhoneInfo firstThreeAndLastFourPhoneOutput) {
        this.firstThreeAndLastFourPhoneOutput = firstThreeAndLastFourPhoneOutput;
    }


    public double getReal_income() {
        return real_income;
    }

    public void setReal_income(double real_income) {
        this.real_income = real_income;
    }


    public IMUserInfo getImInfo() {
        return imInfo;
    }

    public void setImInfo(IMUserInfo imInfo) {
        this.imInfo = imInfo;
    }

    public String getOrderInfoBubble() {
        return orderInfoBubble;
    }

    public void setOrderInfoBubble(String orderInfoBubble) {
        this.orderInfoBubble = orderInfoBubble;
    }

    /**
     * 未设置或非正数时默认倒计时5
     */
    public int getOrderInfoBubbleCountDown() {
        // 0 or a negative value, including the default before any set, is replaced by 5.
        if (orderInfoBubbleCountDown <= 0) {
            // The default is written back into the field, so reading changes state: after one
            // getter call the field holds 5 even though the setter was never called.
            orderInfoBubbleCountDown = 5;
        }
        return orderInfoBubbleCountDown;
    }

    public void setOrderInfoBubbleCountDown(int orderInfoBubbleCountDown) {
        this.orderInfoBubbleCountDown = orderInfoBubbleCountDown;
    }

    public RoundTripTip getRoundTripTip() {
        return roundTripTip;
    }

    public void setRoundTripTip(RoundTripTip roundTripTip) {
        this.roundTripTip = roundTripTip;
    }

    public OrderTimeLimitProtectInfo getOrder_time_limit_protect_info() {
        return order_time_limit_protect_info;
    }

    public void setOrder_time_limit_protect_info(OrderTimeLimitProtectInfo order_time_limit_protect_info) {
        this.order_time_limit_protect_info = order_time_limit_protect_info;
    }

    public int getOrder_flow_type() {
        return order_flow_type;
    }

    public void setOrder_flow_type(int order_flow_type) {
        this.order_flow_type = order_flow_type;
    }

    public boolean isFinishedXHourBefore() {
        return isFinishedXHourBefore;
    }

    public void setFinishedXHourBefore(boolean finishedXHourBefore) {
        isFinishedXHourBefore = finishedXHourBefore;
    }

    public int getOfflineOrderType() {
        return offlineOrderType;
    }

    public void setOfflineOrderType(int offlineOrderType) {
        this.offlineOrderType = offlineOrderType;
    }
    public List<Tag> getTaskTypeTags() {
        return taskTypeTags;
    }

    public void setTaskTypeTags(List<Tag> taskTypeTags) {
        this.taskTypeTags = taskTypeTags;
    }

    public boolean isHelpBuyOrder() {
        // Only order_type 5 counts; isShowSupplierCall relies on this check to hide the supplier
        // phone.
        return order_type == 5;
    }

    /**
     * Returns the shared label list itself; edits through it affect isDirectOrder,
     * isOneByOneOrder, isRemarkChanged and distanceBetween.
     */
    public ArrayList<Integer> getOrder_label_ids() {
        return order_label_ids;
    }

    public void setOrder_label_ids(ArrayList<Integer> order_label_ids) {
        this.order_label_ids = order_label_ids;
    }

    /**
     * 类型标签中含有1100531即为预约单
     */
    public boolean isReservationOrder() {
        // Only type tags are searched; unlike isDirectOrder there is no order_label_ids fallback.
        if (orderTypeTags != null) {
            for (Tag item : orderTypeTags) {
                // Null entries in the tag list are skipped here.
                if (item != null) {
                    // getId's result is held as a long for the comparison with 1100531.
                    long id = item.getId();
                    if (id == 1100531) {
                        return true;
                    }
                }
            }
        }
        // A null or empty tag list, or one with no match, yields false.
        return false;
    }

    /**
     * 标签id中含有12742表示备注已修改
     */
    public boolean isRemarkChanged() {
        // Checks for label id 12742 only in order_label_ids; a null list yields false, and
        // orderTypeTags are not looked at.
        return this.order_label_ids != null && this.order_label_ids.contains(12742);
    }
}
