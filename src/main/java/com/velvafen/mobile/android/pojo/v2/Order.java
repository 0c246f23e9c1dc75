/*
 * Holds one delivery order as the server sends it for the courier's screens: ids, supplier and
 * receiver addresses and coordinates, times, money amounts, status codes and nested detail
 * objects. Most members are plain field accessors, and small predicates turn integer or string
 * codes into booleans for the screens. The distance helpers measure between the phone's current
 * position in the static PhoneInfo, the supplier and the receiver through GeocodeUtils, either
 * synchronously (0 standing for no result) or through a callback. Instances are Serializable, so
 * transient UI state is not carried over, and setOrderOfflineInfo clears links inside offline info
 * before keeping it.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import android.text.TextUtils;

import com.velvafen.mobile.android.order.operation.model.FinishTimeProvider;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ColorOrder;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.landdelivery.OrderDetailSiteInfo;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.amap.api.maps.model.LatLng;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements FinishTimeProvider through calculateFinishTime, and Serializable so a whole order can
 * be written and read back. Every non-transient field's type must itself be serializable for that
 * to succeed. The transient fields (selected, finishActivity, fetch_delay) are skipped and come
 * back false after deserialization.
 */
public class Order implements FinishTimeProvider, Serializable {
    /**
     * Fixed at 1. Changing it makes Order instances serialized with the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Same number as the 'hidden' value 1 listed for amount_display_type.
     */
    public static final int AMOUNT_HIDE = 1;

    public static final int CALLED_UNNECESSARY = 0;
    public static final int HAS_CALLED = 1;
    public static final int NOT_CALLED_YET = 2;

    public static final int CANCEL_PROCESS_NEED_SUPPLIER_AGREE = 1;//等待商家同意


    public static final int WAIT_FOR_SHOP_CONFIRM = 2;//等待商家确认
    /**
     * Together with WAIT_FOR_SHOP_CONFIRM (2) and RETURN_ARRIVE_SHOP (3), gives the values 1 to 3
     * listed for return_arrive_shop_status, although the three are declared out of numeric order.
     */
    public static final int RETURN_SCAN_ARRIVE_SHOP = 1; //等待扫码到店
    public static final int RETURN_ARRIVE_SHOP = 3; //退货到店

    /**
     * Same number as fetchType code 1 in the list on the fetchType field.
     */
    public static final int FETCH_TYPE_FROM_PACKAGE = 1; // 从订单列表获取的数据

    /**
     * These two are the same numbers that isPrepay (1) and isPayed (2) test on pay_type.
     */
    public static final int ORDER_PAY_STATUS_WAITE_PAYE = 1;
    public static final int ORDER_PAY_STATUS_PAYED = 2;

    /**
     * Flow code read by isJDMallOrder (2), isJdDJOrder (3 or 4), isKSOrder (5) and is7RefreshORder
     * (6). It stays at Java's default 0 when never set, and none of those predicates match 0.
     */
    private int order_flow_type;

    /**
     * No default list, so unlike tags or cargo_list this can be null.
     */
    private List<String> pop_up_infos;

    /**
     * 该order距离给定参考点的距离
     *
     */
    private float distanceBetweenYouAndSupplier;


    public List<String> getPop_up_infos() {
        return pop_up_infos;
    }

    public void setPop_up_infos(List<String> pop_up_infos) {
        this.pop_up_infos = pop_up_infos;
    }

    /**
     * Returns only what the setter stored; nothing here computes it from the coordinates, unlike
     * supplierDistanceBetweenYou(), which measures afresh on each call.
     */
    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }

    private double distance_display;//商家距离配送点的距离

    public void setDistance_display(double distance_display) {
        this.distance_display = distance_display;
    }

    private boolean fetched;

    public boolean isFetched() {
        return fetched;
    }

    public void setFetched(boolean fetched) {
        this.fetched = fetched;
    }

    /**
     * 1: 在配送中失败进入失败流程
     * 2: 在订单达派单中进入失败流程
     */
    private int order_delivery_failed_process_mode;
    /**
     * 1: 使用分组展示
     * 2: 拉平展示
     */
    private int order_delivery_failed_reasons_display_mode;
    /**
     * 订单配送失败原因，只有order_delivery_failed_reasons_display_mode为1时才需要用。
     */
    private List<DeliveryFailedReasonGroup> order_delivery_failed_reasons_groups;
    /*
     * 1:表示京东到家生鲜
     * 2：表示京东送服务
     */
    private int jd_fresh_type;

    public int getJd_fresh_type() {
        return jd_fresh_type;
    }

    public void setJd_fresh_type(int jd_fresh_type) {
        this.jd_fresh_type = jd_fresh_type;
    }

    /*
     * 京东到家生鲜订单
     */
    private JDFreshOrder jd_fresh_order;

    public JDFreshOrder getJd_fresh_order() {
        return jd_fresh_order;
    }

    public void setJd_fresh_order(JDFreshOrder jd_fresh_order) {
        this.jd_fresh_order = jd_fresh_order;
    }

    /*
     * 跑男状态汇报后任务状态名称
     */
    private String transporter_status_result_name;


    private int sms_reply_result;   //短信回复结果 1, '送达', 2, '拒收'

    /*
     * 跑男状态汇报后任务状态名称
     */
    public String getTransporter_status_result_name() {
        return transporter_status_result_name;
    }

    public void setTransporter_status_result_name(String transporter_status_result_name) {
        this.transporter_status_result_name = transporter_status_result_name;
    }

    //短信回复结果 1, '送达', 2, '拒收'
    public int getSms_reply_result() {
        return sms_reply_result;
    }

    public void setSms_reply_result(int sms_reply_result) {
        this.sms_reply_result = sms_reply_result;
    }

    private long table_id;//订单号

    public long getTable_id() {
        return table_id;
    }

    public void setTable_id(long table_id) {
        this.table_id = table_id;
    }

    private int tel_flag;

    public int getTel_flag() {
        return tel_flag;
    }

    public void setTel_flag(int tel_flag) {
        this.tel_flag = tel_flag;
    }

    private DeliveryContact delivery_contact;

    public DeliveryContact getDelivery_contact() {
        return delivery_contact;
    }

    public void setDelivery_contact(DeliveryContact delivery_contact) {
        this.delivery_contact = delivery_contact;
    }

    /**
     * '即将超时标识(1：即将超时，0：否)',
     */
    private int soon_overtime_flag;

    public int getSoon_overtime_flag() {
        return soon_overtime_flag;
    }

    public void setSoon_overtime_flag(int soon_overtime_flag) {
        this.soon_overtime_flag = soon_overtime_flag;
    }

    private int sender_list_flag;

    public int getSender_list_flag() {
        return sender_list_flag;
    }

    public void setSender_list_flag(int sender_list_flag) {
        this.sender_list_flag = sender_list_flag;
    }

    /**
     * 收货人短信通知层级标志(1：默认自动，2：需要加入收货人短信通知黑名单层级，3:需要加入收货人短信通知逻辑自定义层级)，只有该字段为1,短信通知生效
     */
    private int consignee_list_flag;

    public int getConsignee_list_flag() {
        return consignee_list_flag;
    }

    public void setConsignee_list_flag(int consignee_list_flag) {
        this.consignee_list_flag = consignee_list_flag;
    }

    /**
     * 客户短信
     */
    private String consignee_sms;

    public String getConsignee_sms() {
        return consignee_sms;
    }

    public void setConsignee_sms(String consignee_sms) {
        this.consignee_sms = consignee_sms;
    }

    /**
     * 客户回复短信
     */
    private String consignee_reply_sms;

    public String getConsignee_reply_sms() {
        return consignee_reply_sms;
    }

    public void setConsignee_reply_sms(String consignee_reply_sms) {
        this.consignee_reply_sms = consignee_reply_sms;
    }

    /**
     * 彩色派单
     */
    public ColorOrder color_order;

    public ColorOrder getColor_order() {
        return color_order;
    }

    public void setColor_order(ColorOrder color_order) {
        this.color_order = color_order;
    }


    /**
     * 金额隐藏显示
     * 1(配置：金额隐藏，结果：隐藏),2(配置：金额隐藏，结果：显示),3(配置：全部显示)
     */
    public int amount_display_type;

    public int getAmount_display_type() {
        return amount_display_type;
    }

    public void setAmount_display_type(int amount_display_type) {
        this.amount_display_type = amount_display_type;
    }

    //返货订单到店状态 1:等待扫码回传  2、商家正在确认 3、退货到店
    private int return_arrive_shop_status;


    public int getReturn_arrive_shop_status() {
        return return_arrive_shop_status;
    }

    public void setReturn_arrive_shop_status(int return_arrive_shop_status) {
        this.return_arrive_shop_status = return_arrive_shop_status;
    }

    private String award_money;  // (0 ： 不显示盲盒，非0显示盲盒且为显示传过去的值)

    public String getAward_money() {
        return award_money;
    }

    public void setAward_money(String award_money) {
        this.award_money = award_money;
    }

    private int cancel_second_confirm;   //(0：无需二次确认，1：需要二次确认)
    private int order_can_cancel;        //是否可以取消，1可以取消订单，0不可以取消订单

    public int getCancel_second_confirm() {
        return cancel_second_confirm;
    }

    public void setCancel_second_confirm(int cancel_second_confirm) {
        this.cancel_second_confirm = cancel_second_confirm;
    }

    public int getOrder_can_cancel() {
        return order_can_cancel;
    }

    public void setOrder_can_cancel(int order_can_cancel) {
        this.order_can_cancel = order_can_cancel;
    }

    private int is_red_packet_order;

    public int getIs_red_packet_order() {
        return is_red_packet_order;
    }

    public void setIs_red_packet_order(int is_red_packet_order) {
        this.is_red_packet_order = is_red_packet_order;
    }

    /**
     * Only the value 1 counts; the default 0 and any other code give false.
     */
    public boolean isRedPacketOrder() {
        return is_red_packet_order == 1;
    }

    private ComponentAlert component_alert;

    public ComponentAlert getComponent_alert() {
        return component_alert;
    }

    public void setComponent_alert(ComponentAlert component_alert) {
        this.component_alert = component_alert;
    }

    //派单订单因子
    private String order_accept_factor;

    public String getOrder_accept_factor() {
        return order_accept_factor;
    }

    public void setOrder_accept_factor(String order_accept_factor) {
        this.order_accept_factor = order_accept_factor;
    }

    private int rookie_order_type;   //1为新手订单，2为新手配送训练

    public int getRookie_order_type() {
        return rookie_order_type;
    }

    public void setRookie_order_type(int rookie_order_type) {
        this.rookie_order_type = rookie_order_type;
    }

    /**
     * rookie_order_type 1 is a rookie order and 2 means offline training; the two predicates below
     * never both return true.
     */
    public boolean isRookieOrder() {
        return rookie_order_type == 1;
    }

    public boolean isNeedOfflineTraining() {
        return rookie_order_type == 2;
    }


    private String need_training_url;

    public String getNeed_training_url() {
        return need_training_url;
    }

    public void setNeed_training_url(String need_training_url) {
        this.need_training_url = need_training_url;
    }

    private OrderAdditionalRemark order_additional_remark;

    public OrderAdditionalRemark getOrder_additional_remark() {
        return order_additional_remark;
    }

    public void setOrder_additional_remark(OrderAdditionalRemark order_additional_remark) {
        this.order_additional_remark = order_additional_remark;
    }

    private int unique_label_type;  //唯一订单类型

    //唯一订单类型 1 入职训练单 2 线上化培训单 3 线下训练单 4 新人专区单 5 超级单 6 协助购买 7 VIP计划
    public int getUnique_label_type() {
        return unique_label_type;
    }

    public void setUnique_label_type(int unique_label_type) {
        this.unique_label_type = unique_label_type;
    }

    /**
     * 0订单未被系统结算 1订单被系统结算
     */
    private int is_order_settled;

    /**
     * 0订单未被系统结算 1订单被系统结算
     */
    public int getIs_order_settled() {
        return is_order_settled;
    }

    public void setIs_order_settled(int is_order_settled) {
        this.is_order_settled = is_order_settled;
    }

    /**
     * 订单取消 的原因
     */
    private String order_cancel_reason;

    public String getOrder_cancel_reason() {
        return order_cancel_reason;
    }

    public void setOrder_cancel_reason(String order_cancel_reason) {
        this.order_cancel_reason = order_cancel_reason;
    }

    /**
     * 基于H5的跳转链接
     */
    private String order_guide_url;

    public String getOrder_guide_url() {
        return order_guide_url;
    }

    public void setOrder_guide_url(String order_guide_url) {
        this.order_guide_url = order_guide_url;
    }

    private OrderProcessInfo order_process_info;

    public OrderProcessInfo getOrder_process_info() {
        return order_process_info;
    }

    public void setOrder_process_info(OrderProcessInfo order_process_info) {
        this.order_process_info = order_process_info;
    }

    /**
     * Asynchronous: the distance reaches callback, not the caller. PhoneInfo.lat and PhoneInfo.lng
     * are read when the call is made, so a later change in the phone's position does not affect a
     * request already started.
     */
    public void supplierDistanceBetweenYou(GeocodeUtils.DistanceCallback callback) {
        GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng(), callback);
    }

    /**
     * Same as the supplier version, but measures from the phone to the receiver's coordinates.
     */
    public void receiverDistanceBetweenYou(GeocodeUtils.DistanceCallback callback) {
        GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng(), callback);
    }

    /**
     * Blocking version: calculateDistanceSync yields an Integer, which is widened to a Float. A
     * null result becomes 0, so an unavailable distance cannot be told apart from a distance of 0,
     * and the returned Float is never null. For example, 1520 gives 1520.0 and null gives 0.0.
     */
    public Float supplierDistanceBetweenYou() {
        Integer distance = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng());
        if (distance != null) {
            return (float) distance;
        } else {
            return (float) 0;
        }
    }

    /**
     * Same rule as the supplier version: null becomes 0. getDeliverReceiveElapsedKm builds on this
     * result.
     */
    public Float receiverDistanceBetweenYou() {
        Integer distance = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng());
        if (distance != null) {
            return (float) distance;
        } else {
            return (float) 0;
        }
    }

    /**
     * Supplier-to-receiver distance by callback. Unlike distanceBetween(), it ignores
     * receiver_distance and always asks GeocodeUtils.
     */
    public void distanceBetween(GeocodeUtils.DistanceCallback callback) {
        GeocodeUtils.calculateDistance(getReceiver_lat(), getReceiver_lng(), getSupplier_lat(), getSupplier_lng(), callback);
    }

    /**
     * Measures from the phone to the supplier of the order argument, not of this instance; this
     * order's own coordinates are not read. A null order throws NullPointerException before
     * anything is computed.
     */
    public void distanceBetweenUAndSupplier(Order order, GeocodeUtils.DistanceCallback callback) {
        GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, order.getSupplier_lat(), order.getSupplier_lng(), callback);
    }

    /**
     * Prefers the server-given receiver_distance when it is positive; otherwise it computes the
     * supplier-to-receiver distance synchronously and returns 0 if that yields null. For example,
     * receiver_distance 1200 returns 1200 without computing, while receiver_distance 0 and a
     * computed 730 returns 730.
     */
    public float distanceBetween() {
        if (receiver_distance > 0) {
            return receiver_distance;
        } else {
            Integer distance = GeocodeUtils.calculateDistanceSync(getReceiver_lat(), getReceiver_lng(), getSupplier_lat(), getSupplier_lng());
            if (distance != null) {
                return distance;
            } else {
                return 0;
            }
        }
    }

    /**
     * Any value of 0 or below is treated as absent by distanceBetween() and showDistanceBetween().
     */
    private float receiver_distance;  // 收货人距离

    public float getReceiver_distance() {
        return receiver_distance;
    }

    public void setReceiver_distance(float receiver_distance) {
        this.receiver_distance = receiver_distance;
    }

    private String receiver_address;

    /**
     * Never returns null: null or "" comes back as "", so callers can use the text directly. The
     * setter still stores null as given.
     */
    public String getReceiver_address() {
        if (TextUtils.isEmpty(receiver_address))
            return "";
        else
            return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    private String supplier_address;

    public String getSupplier_address() {
        return supplier_address;
    }

    public void setSupplier_address(String supplier_address) {
        this.supplier_address = supplier_address;
    }

    private int pay_type;
    private String order_info;
    private String order_rich_info;
    private long actual_finish_time;    //实际完成时间
    private long actual_arrive_time;    //实际到店时间
    private long actual_fetch_time;     //实际取货时间
    private String supplier_name;
    private String receiver_name;
    /**
     * cargo_list and goods_list start as empty lists, so a fresh instance returns non-null lists.
     * Their setters store whatever is passed, including null, and the getters hand out the stored
     * list itself, so changes through it alter this order.
     */
    private List<CargoInfo> cargo_list = new ArrayList<>();  //配送信息
    private List<CargoInfo> goods_list = new ArrayList<>();  //物品信息
    private double receiver_lng;
    private double receiver_lat;
    private double supplier_lng;
    private double supplier_lat;
    private long expect_finish_time; //期望送达时间
    /**
     * expect_finish_start_time and expect_finish_end_time are public and also have getters and
     * setters, so both paths change the same value.
     */
    public long expect_finish_start_time; //期望完成起始时间（时间戳）
    public long expect_finish_end_time; // 期望完成截止时间（时间戳）

    private long expect_fetch_time;
    private double earnings;   //薪资
    private long finish_time;   //完成时间
    private long id;  //订单id
    /**
     * tags and display_tags start empty under the same rules as cargo_list.
     */
    private List<Tag> tags = new ArrayList<>();  //标签
    private double insurance_fee_reward; // 险种收益
    private double tips; //小费
    private List<Tag> display_tags = new ArrayList<>();  //展示标签
    private String order_status_string;
    private String supplier_phone;
    private String receiver_phone;
    private int order_status;//订单状态:1待取货 2待完成 3妥投异常之物品返回 4取货异常之物品返回 5投诉单
    /**
     * Starts at -1 rather than Java's default 0, and keeps that until setTaskId is called.
     */
    private long taskId = -1;
    private String photoFilePath;

    /**
     * pay_type 2 counts as paid and 1 as prepay. Any other value, including the default 0, makes
     * both isPayed and isPrepay false.
     */
    public boolean isPayed() {
        return pay_type == 2;
    }

    public boolean isPrepay() {
        return pay_type == 1;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getOrder_info() {
        return order_info;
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

    public long getActual_finish_time() {
        return actual_finish_time;
    }

    public void setActual_finish_time(long actual_finish_time) {
        this.actual_finish_time = actual_finish_time;
    }

    public long getActual_arrive_time() {
        return actual_arrive_time;
    }

    public void setActual_arrive_time(long actual_arrive_time) {
        this.actual_arrive_time = actual_arrive_time;
    }

    public long getActual_fetch_time() {
        return actual_fetch_time;
    }

    public void setActual_fetch_time(long actual_fetch_time) {
        this.actual_fetch_time = actual_fetch_time;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CargoInfo> getCargo_list() {
        return cargo_list;
    }

    public void setCargo_list(List<CargoInfo> cargo_list) {
        this.cargo_list = cargo_list;
    }

    public List<CargoInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CargoInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public double getReceiver_lng() {
        return receiver_lng;
    }

    public void setReceiver_lng(double receiver_lng) {
        this.receiver_lng = receiver_lng;
    }

    public double getReceiver_lat() {
        return receiver_lat;
    }

    public void setReceiver_lat(double receiver_lat) {
        this.receiver_lat = receiver_lat;
    }

    public double getSupplier_lng() {
        return supplier_lng;
    }

    public void setSupplier_lng(double supplier_lng) {
        this.supplier_lng = supplier_lng;
    }

    public double getSupplier_lat() {
        return supplier_lat;
    }

    public void setSupplier_lat(double supplier_lat) {
        this.supplier_lat = supplier_lat;
    }

    public long getExpect_finish_time() {
        return expect_finish_time;
    }

    public void setExpect_finish_time(long expect_finish_time) {
        this.expect_finish_time = expect_finish_time;
    }

    public long getExpect_fetch_time() {
        return expect_fetch_time;
    }

    public void setExpect_fetch_time(long expect_fetch_time) {
        this.expect_fetch_time = expect_fetch_time;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public double getTips() {
        return tips;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }

    public List<Tag> getDisplay_tags() {
        return display_tags;
    }

    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    public String getOrder_status_string() {
        return order_status_string;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    public void setPhotoFilePath(String photoFilePath) {
        this.photoFilePath = photoFilePath;
    }

    public List<String> getReceipt_url_list() {
        return receipt_url_list;
    }

    public void setReceipt_url_list(List<String> receipt_url_list) {
        this.receipt_url_list = receipt_url_list;
    }

    /**
     * Declared after its accessors but still initialized to an empty list on construction; the
     * setter can replace it with null.
     */
    private List<String> receipt_url_list = new ArrayList<>();

    private int has_complaint;

    public int getHas_complaint() {
        return has_complaint;
    }

    public void setHas_complaint(int has_complaint) {
        this.has_complaint = has_complaint;
    }

    private int need_arrive_shop;

    public int getNeed_arrive_shop() {
        return need_arrive_shop;
    }

    public void setNeed_arrive_shop(int need_arrive_shop) {
        this.need_arrive_shop = need_arrive_shop;
    }

    /**
     * True only when arriving at the shop is required (need_arrive_shop 1) and not yet recorded
     * (is_arrive_shop 0). For example, 1 and 0 give true, 1 and 1 give false, and a
     * need_arrive_shop of 0 gives false whatever the other flag is.
     */
    public boolean needArrive() {
        return getNeed_arrive_shop() == 1 && getIs_arrive_shop() == 0;
    }

    private int is_arrive_shop;

    public int getIs_arrive_shop() {
        return is_arrive_shop;
    }

    public void setIs_arrive_shop(int is_arrive_shop) {
        this.is_arrive_shop = is_arrive_shop;
    }

    private long accept_time;

    public long getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(long accept_time) {
        this.accept_time = accept_time;
    }

    private int cancel_process;

    public int getCancel_process() {
        return cancel_process;
    }

    public void setCancel_process(int cancel_process) {
        this.cancel_process = cancel_process;
    }

    private String source_from; // 数据来源

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    private int demand_arrive_time;

    public int getDemand_arrive_time() {
        return demand_arrive_time;
    }

    public void setDemand_arrive_time(int demand_arrive_time) {
        this.demand_arrive_time = demand_arrive_time;
    }

    private int demand_deliver_time;

    public int getDemand_deliver_time() {
        return demand_deliver_time;
    }

    public void setDemand_deliver_time(int demand_deliver_time) {
        this.demand_deliver_time = demand_deliver_time;
    }

    /**
     * Starts as "" rather than null, so a fresh instance returns empty text.
     */
    private String task_order_over_time_allowance = "";

    public String getTask_order_over_time_allowance() {
        return task_order_over_time_allowance;
    }

    public void setTask_order_over_time_allowance(String task_order_over_time_allowance) {
        this.task_order_over_time_allowance = task_order_over_time_allowance;
    }

    private String supplier_pic_url;

    public String getSupplier_pic_url() {
        return supplier_pic_url;
    }

    public void setSupplier_pic_url(String supplier_pic_url) {
        this.supplier_pic_url = supplier_pic_url;
    }

    private float order_weight;

    public float getOrder_weight() {
        return order_weight;
    }

    public void setOrder_weight(float order_weight) {
        this.order_weight = order_weight;
    }

    private float order_value;

    public float getOrder_value() {
        return order_value;
    }

    public void setOrder_value(float order_value) {
        this.order_value = order_value;
    }

    /**
     * isSameCityOrder tests code 3 and isHelpBuyOrder tests code 5; other codes match neither.
     */
    private int order_type;  //1-普通订单 2-跳楼大甩卖 3-同城代驾 4-夺宝 5-协助购买
    /**
     * 是否是同城代驾订单
     */
    @Deprecated
    public boolean isSameCityOrder() {
        return order_type == 3;
    }

    /**
     * Checks only order_type; unique_label_type, whose list also has a help-buy code, is not
     * consulted.
     */
    public boolean isHelpBuyOrder() {
        return order_type == 5;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    private String jd_order_no;
    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }


    /**
     * Starts at 1 rather than 0 until setTaskSource is called.
     */
    private int taskSource = 1;

    public int getTaskSource() {
        return taskSource;
    }

    public void setTaskSource(int taskSource) {
        this.taskSource = taskSource;
    }



    private double real_income;  //实时收入

    public double getReal_income() {
        return real_income;
    }

    public void setReal_income(double real_income) {
        this.real_income = real_income;
    }

    private double expect_income;   //预计薪资

    public double getExpect_income() {
        return expect_income;
    }

    public void setExpect_income(double expect_income) {
        this.expect_income = expect_income;
    }

    public int getOrder_flow_type() {
        return order_flow_type;
    }

    public void setOrder_flow_type(int order_flow_type) {
        this.order_flow_type = order_flow_type;
    }

    /**
     * Either flow code 3 or 4 counts.
     */
    public boolean isJdDJOrder() {
        return order_flow_type == 3 || order_flow_type == 4;
    }

    /**
     * Only flow code 2 counts.
     */
    public boolean isJDMallOrder() {
        return order_flow_type == 2;
    }

    /**
     * True for flow code 5, or when source_from is exactly "TOC-WX" (case-sensitive). Calling
     * equals on the literal makes a null source_from give false instead of throwing.
     */
    public boolean isKSOrder() {
        return order_flow_type == 5 || "TOC-WX".equals(source_from);
    }

    /**
     * Only flow code 6 counts.
     */
    public boolean is7RefreshORder() {
        return order_flow_type == 6;
    }

    private String origin_mark;

    public String getOrigin_mark() {
        return origin_mark;
    }

    public void setOrigin_mark(String origin_mark) {
        this.origin_mark = origin_mark;
    }

    private String origin_mark_icon;

    public String getOrigin_mark_icon() {
        return origin_mark_icon;
    }

    public void setOrigin_mark_icon(String origin_mark_icon) {
        this.origin_mark_icon = origin_mark_icon;
    }

    private String origin_mark_no;   //订单来源的在第三方中的订单号，用戶展示

    public String getOrigin_mark_no() {
        return origin_mark_no;
    }

    public void setOrigin_mark_no(String origin_mark_no) {
        this.origin_mark_no = origin_mark_no;
    }

    /*
     * 是否为从扫码添加的订单
     */
    private boolean isFromScan;

    /**
     * The accessor pair is isFromScan and setFromScan, so bean-style tools see a property named
     * fromScan, not isFromScan.
     */
    public boolean isFromScan() {
        return isFromScan;
    }

    public void setFromScan(boolean fromScan) {
        isFromScan = fromScan;
    }

    /** 确认内容类型 1从standby确认单转过来  2从wait_finish未完成订单单转过来
     * 3从已完成订单详情转过来 4从订单回收站转过来
     */
    private int confirm_content_type;

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    /**订单任务完结后交互信息，任务未完结不返回字段'
     */
    private ContactSituationInfo contact_situation_info;

    public ContactSituationInfo getContact_situation_info() {
        return contact_situation_info;
    }

    public void setContact_situation_info(ContactSituationInfo contact_situation_info) {
        this.contact_situation_info = contact_situation_info;
    }

    private boolean needCodePay; // 是否需要拉起条码支付拿到支付code
    /**
     * The accessor names differ from the field: bean-style tools see a property named
     * needCodePayFinish, while the field is needCodePay.
     */
    public boolean isNeedCodePayFinish() {
        return needCodePay;
    }
    public void setNeedCodePayFinish(boolean needCodePay) {
        this.needCodePay = needCodePay;
    }


    /**
     * True only for unique_label_type 5.
     */
    public boolean ifHaveSpecialOrder(){
        return unique_label_type == 5;
    }

    private String order_time_limit_string;

    public String getOrder_time_limit_string() {
        return order_time_limit_string;
    }

    public void setOrder_time_limit_string(String order_time_limit_string) {
        this.order_time_limit_string = order_time_limit_string;
    }

    private String origin_order_time_limit_string;

    public String getOrigin_order_time_limit_string() {
        return origin_order_time_limit_string;
    }

    public void setOrigin_order_time_limit_string(String origin_order_time_limit_string) {
        this.origin_order_time_limit_string = origin_order_time_limit_string;
    }


    /**
     * 订单时效展示文案 ，order_time_limit_string
     */
    private String dynamic_order_time_limit_string;

    public String getDynamic_order_time_limit_string() {
        return dynamic_order_time_limit_string;
    }

    public void setDynamic_order_time_limit_string(String dynamic_order_time_limit_string) {
        this.dynamic_order_time_limit_string = dynamic_order_time_limit_string;
    }

    /**
     * 订单时效保护信息。
     */
    private OrderTimeLimitProtectInfo order_time_limit_protect_info;

    public OrderTimeLimitProtectInfo getOrder_time_limit_protect_info() {
        return order_time_limit_protect_info;
    }

    public void setOrder_time_limit_protect_info(OrderTimeLimitProtectInfo order_time_limit_protect_info) {
        this.order_time_limit_protect_info = order_time_limit_protect_info;
    }

    private AttractNewUserInfo attract_new_user_info;

    public AttractNewUserInfo getAttract_new_user_info() {
        return attract_new_user_info;
    }

    public void setAttract_new_user_info(AttractNewUserInfo attract_new_user_info) {
        this.attract_new_user_info = attract_new_user_info;
    }


    /**
     * Written as 0 explicitly; that equals Java's default, so an unset fetchType reads as code 0.
     */
    private int   fetchType=0;//0是默认除城运通的订单  1从订单列表  2图片识别  3已抢待接单列表 4 众包  5 城运通
    public int getFetchType() {
        return fetchType;
    }

    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }

    public double getInsurance_fee_reward() {
        return insurance_fee_reward;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    /**
     订单标签id，该标签为订单特性标识

     子标签：
     精准送达 ：292
     */
    private List<Integer> order_label_ids;  // 订单特性标识

    /**
     * No default list here, so this may return null; isAccurateJdServiceOrder allows for that.
     */
    public List<Integer> getOrder_label_ids() {
        return order_label_ids;
    }

    public void setOrder_label_ids(List<Integer> order_label_ids) {
        this.order_label_ids = order_label_ids;
    }

    /**
     * Scans order_label_ids for label id 292 and returns true on the first match; a null or empty
     * list returns false. Each element is unboxed for the comparison, so a null element throws
     * NullPointerException. For example, [10, 292] gives true and [10] gives false.
     */
    public boolean isAccurateJdServiceOrder() {
        List<Integer> order_label_ids = getOrder_label_ids();
        if (CollectionUtils.isEmpty(order_label_ids)) {
            return false;
        }

        for (Integer tagId : order_label_ids) {
            if (292 == tagId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The FinishTimeProvider value is finish_time, not actual_finish_time; the two are separate
     * fields, each set through its own setter.
     */
    @Override
    public long calculateFinishTime() {
        return getFinish_time();
    }

    private String jdConfirmNo;

    public String getJdConfirmNo() {
        return jdConfirmNo;
    }

    public void setJdConfirmNo(String jdConfirmNo) {
        this.jdConfirmNo = jdConfirmNo;
    }

    private double extra_allowance;

    public double getExtra_allowance() {
        return extra_allowance;
    }

    public void setExtra_allowance(double extra_allowance) {
        this.extra_allowance = extra_allowance;
    }

    private double refuse_deduct;

    public double getRefuse_deduct() {
        return refuse_deduct;
    }

    public void setRefuse_deduct(double refuse_deduct) {
        this.refuse_deduct = refuse_deduct;
    }

    /**
     *  接单之后的免费取消次数
     * */
    private int free_cancel_times;
    public int getFree_cancel_times() {
        return free_cancel_times;
    }
    public void setFree_cancel_times(int free_cancel_times) {
        this.free_cancel_times = free_cancel_times;
    }

    private int app_keep_time;
    //app 保活执行的时间，单位：分钟
    public int getApp_keep_time() {
        return app_keep_time;
    }
    public void setApp_keep_time(int app_keep_time) {
        this.app_keep_time = app_keep_time;
    }

    private int transfer_order; //1.本单可转赠 0：非转赠单
    public int getTransfer_order() {
        return transfer_order;
    }
    public void setTransfer_order(int transfer_order) {
        this.transfer_order = transfer_order;
    }


    //商家id
    private long supplier_id;
    public long getSupplier_id() {
        return supplier_id;
    }
    public void setSupplier_id(long supplier_id) {
        this.supplier_id = supplier_id;
    }


    /**
     * Explicit 0, the 'other' case in the code list.
     */
    private int   abnormal_delivery = 0;//1-系统分配的配送异常 0-其他
    public int getAbnormal_delivery() {
        return abnormal_delivery;
    }

    public void setAbnormal_delivery(int abnormal_delivery) {
        this.abnormal_delivery = abnormal_delivery;
    }

    /**
     * 1: 在配送中失败进入失败流程
     * 2: 在订单达派单中进入失败流程
     */
    public int getOrder_delivery_failed_process_mode() {
        return order_delivery_failed_process_mode;
    }


    public void setOrder_delivery_failed_process_mode(int order_delivery_failed_process_mode) {
        this.order_delivery_failed_process_mode = order_delivery_failed_process_mode;
    }

    /**
     * 1: 使用分组展示
     * 2: 拉平展示
     */
    public int getOrder_delivery_failed_reasons_display_mode() {
        return order_delivery_failed_reasons_display_mode;
    }


    public void setOrder_delivery_failed_reasons_display_mode(int order_delivery_failed_reasons_display_mode) {
        this.order_delivery_failed_reasons_display_mode = order_delivery_failed_reasons_display_mode;
    }

    /**
     * 订单配送失败原因，只有order_delivery_failed_reasons_display_mode为1时才需要用。
     */
    public List<DeliveryFailedReasonGroup> getOrder_delivery_failed_reasons_groups() {
        // May be null: the field has no default list.
        return order_delivery_failed_reasons_groups;
    }

    public void setOrder_delivery_failed_reasons_groups(List<DeliveryFailedReasonGroup> order_delivery_failed_reasons_groups) {
        this.order_delivery_failed_reasons_groups = order_delivery_failed_reasons_groups;
    }

    private int order_delivery_failed_finish_strategy;//1 , "配送失败后可完结但须提现",2 , "配送失败后可完结但不可提现 ",3 , "配送失败不可完结"


    public int getOrder_delivery_failed_finish_strategy() {
        return order_delivery_failed_finish_strategy;
    }

    public void setOrder_delivery_failed_finish_strategy(int order_delivery_failed_finish_strategy) {
        this.order_delivery_failed_finish_strategy = order_delivery_failed_finish_strategy;
    }


    private int delivery_failed_status;
    public int getDelivery_failed_status() {
        return delivery_failed_status;
    }

    public void setDelivery_failed_status(int delivery_failed_status) {
        this.delivery_failed_status = delivery_failed_status;
    }

    private int is_high_value_order;
    public int getIs_high_value_order() {
        return is_high_value_order;
    }

    public void setIs_high_value_order(int is_high_value_order) {
        this.is_high_value_order = is_high_value_order;
    }

    /**
     * Only the value 1 counts as high value.
     */
    public boolean isHighValueOrder(){
        return is_high_value_order == 1;
    }


    public long getExpect_finish_start_time() {
        return expect_finish_start_time;
    }

    public void setExpect_finish_start_time(long expect_finish_start_time) {
        this.expect_finish_start_time = expect_finish_start_time;
    }

    public long getExpect_finish_end_time() {
        return expect_finish_end_time;
    }

    public void setExpect_finish_end_time(long expect_finish_end_time) {
        this.expect_finish_end_time = expect_finish_end_time;
    }

    /**
     * The codes arrive as strings, so a check must compare text such as "0", not numbers.
     */
    private String sign_type;//0:签收名不能重复 1:重复

    public String getSign_type() {
        return sign_type;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    /**
     * 新取货码
     *
     */
    private String fetch_code;

    public String getFetch_code() {
        return fetch_code;
    }

    public void setFetch_code(String fetch_code) {
        this.fetch_code = fetch_code;
    }

    private int can_forward_order;
    public int getCan_forward_order() {
        return can_forward_order;
    }
    public void setCan_forward_order(int can_forward_order) {
        this.can_forward_order = can_forward_order;
    }

    private OrderDetailSiteInfo convenient_site;

    public OrderDetailSiteInfo getConvenient_site() {
        return convenient_site;
    }
    public void setConvenient_site(OrderDetailSiteInfo convenient_site) {
        this.convenient_site = convenient_site;
    }

    private String finish_code;

    public String getFinish_code() {
        return finish_code;
    }

    public void setFinish_code(String finish_code) {
        this.finish_code = finish_code;
    }

    private int finish_distance_limit;

    public int getFinish_distance_limit() {
        return finish_distance_limit;
    }

    public void setFinish_distance_limit(int finish_distance_limit) {
        this.finish_distance_limit = finish_distance_limit;
    }

    //线下配送（0无状态 1待确认 2已确认 3已完成）
    public int offlineOrderType;
    /**
     * offlineOrderType, orderOfflineInfo and orderProcessNum are public. Assigning
     * orderOfflineInfo directly skips the clearing that setOrderOfflineInfo does.
     */
    public OrderOfflineInfo orderOfflineInfo;
    public int orderProcessNum;

    public int getOfflineOrderType() {
        return offlineOrderType;
    }

    public void setOfflineOrderType(int offlineOrderType) {
        this.offlineOrderType = offlineOrderType;
    }

    public OrderOfflineInfo getOrderOfflineInfo() {
        return orderOfflineInfo;
    }

    /**
     * Only when both the info and its orderOfflineDataEntity are non-null does it clear the
     * entity's order reference and the info's necessary data; an info without an entity keeps its
     * necessary data. The passed object itself is changed, so the caller's reference also loses
     * them. A null info is stored as null.
     */
    public void setOrderOfflineInfo(OrderOfflineInfo orderOfflineInfo) {
        if (orderOfflineInfo != null && orderOfflineInfo.orderOfflineDataEntity != null) {
            orderOfflineInfo.orderOfflineDataEntity.setOrder(null);
            orderOfflineInfo.setNecessarydata(null);
        }
        this.orderOfflineInfo = orderOfflineInfo;
    }

    /**
     * Reports 0 whenever the info or its entity is null, whatever offlineOrderType holds;
     * otherwise returns offlineOrderType unchanged. For example, offlineOrderType 2 with a null
     * entity reads as 0.
     */
    public int getOfflineState() {
        if (getOrderOfflineInfo() == null || getOrderOfflineInfo().orderOfflineDataEntity == null) {
            return 0;
        }
        return getOfflineOrderType();
    }

    private int arrive_distance_limit;

    public int getArrive_distance_limit() {
        return arrive_distance_limit;
    }

    public void setArrive_distance_limit(int arrive_distance_limit) {
        this.arrive_distance_limit = arrive_distance_limit;
    }

    private int fetch_distance_limit;

    public int getFetch_distance_limit() {
        return fetch_distance_limit;
    }

    public void setFetch_distance_limit(int fetch_distance_limit) {
        this.fetch_distance_limit = fetch_distance_limit;
    }

    /**
     * 订单配送失败原因（平铺），order_delivery_failed_reasons_display_mode为0时用。
     */
    private List<com.velvafen.mobile.android.pojo.JDCantDeliverReason> order_delivery_failed_reasons;

    /**
     * May be null: the field has no default list.
     */
    public List<com.velvafen.mobile.android.pojo.JDCantDeliverReason> getOrder_delivery_failed_reasons() {
        return order_delivery_failed_reasons;
    }

    public void setOrder_delivery_failed_reasons(List<com.velvafen.mobile.android.pojo.JDCantDeliverReason> order_delivery_failed_reasons) {
        this.order_delivery_failed_reasons = order_delivery_failed_reasons;
    }

    // The two server flags below are named after their getters; the JSON keys are guessed.
    private boolean need_scan;
    private boolean yun_shang_order;

    /** Whether the receiving code is scanned from the customer rather than typed in. */
    public boolean needScan() {
        return need_scan;
    }

    /** Whether the order comes from Yun-shang, whose orders finish through the forced-finish flow. */
    public boolean isYunShangOrder() {
        return yun_shang_order;
    }

    /** The note shown once an assigned order has been accepted. */
    private String assign_hint;

    public String getAssign_hint() {
        return assign_hint;
    }

    // Read by the older task row OrderItemViewMyTask.
    private String hints;
    private String order_deliver_time;

    public String getHints() {
        return hints;
    }

    public String getOrder_deliver_time() {
        return order_deliver_time;
    }

    // Read by the older order detail sections OrderDetailTipAndAd and OrderDetailEarn.
    private String order_top_info;
    private String income_info;
    private double order_frozen_capital;

    public String getOrder_top_info() {
        return order_top_info;
    }

    public String getIncome_info() {
        return income_info;
    }

    public double getOrder_frozen_capital() {
        return order_frozen_capital;
    }

    /**
     * Static, so a distance can be formatted without an Order; distanceBetweenYou() feeds it the
     * synchronous phone-to-supplier distance.
     */
    public static String formatDistance(float distance) {
        return app.util3.DistanceFormatter.formatDistance(distance);
    }

    /** The supplier-to-receiver distance is worth showing once both points, or the given distance, are known. */
    public boolean showDistanceBetween() {
        // A coordinate equal to 0 counts as unknown, so all four must be non-zero unless
        // receiver_distance is positive. For example, receiver_distance 0 with supplier_lat 0
        // gives false even if the other three coordinates are set.
        return receiver_distance > 0 || (getReceiver_lat() != 0 && getReceiver_lng() != 0 && getSupplier_lat() != 0 && getSupplier_lng() != 0);
    }

    /** The distance to the supplier is worth showing once both the supplier and the phone have a position. */
    public boolean showSupplierDistanceBetweenYou() {
        // The two positions are checked differently: the supplier needs both coordinates non-zero,
        // while the phone counts as located when either PhoneInfo.lat or PhoneInfo.lng is
        // non-zero.
        return getSupplier_lat() != 0 && getSupplier_lng() != 0 && (PhoneInfo.lat != 0 || PhoneInfo.lng != 0);
    }

    /**
     * Adapts a WalkDistanceListener to the supplier-to-receiver callback version; like that
     * version, it ignores receiver_distance.
     */
    public void distanceBetween(com.velvafen.mobile.library.utils.AddressUtil.WalkDistanceListener listener) {
        distanceBetween(walkCallback(listener));
    }

    /**
     * Adapts a WalkDistanceListener to the phone-to-supplier callback version.
     */
    public void supplierDistanceBetweenYou(com.velvafen.mobile.library.utils.AddressUtil.WalkDistanceListener listener) {
        supplierDistanceBetweenYou(walkCallback(listener));
    }

    /**
     * Static, so the returned callback keeps a reference to listener only, not to this Order.
     * Success passes the integer distance straight through, and failure calls onSearchFailed.
     * listener is not checked for null, so a null listener throws only when GeocodeUtils invokes
     * the callback.
     */
    private static GeocodeUtils.DistanceCallback walkCallback(final com.velvafen.mobile.library.utils.AddressUtil.WalkDistanceListener listener) {
        return new GeocodeUtils.DistanceCallback() {
            @Override
            public void onSuccess(int distance) {
                listener.onWalkDistanceSearched(distance);
            }

            @Override
            public void onFailure() {
                listener.onSearchFailed();
            }
        };
    }
    /** 1 when finishing the order asks for the receiver's finish code (as the main version's Order has it). */
    private int is_finish_code_needed;

    public int getIs_finish_code_needed() {
        return is_finish_code_needed;
    }

    public void setIs_finish_code_needed(int is_finish_code_needed) {
        this.is_finish_code_needed = is_finish_code_needed;
    }

    /**
     * Only the value 1 asks for the finish code.
     */
    public boolean needFinishCode() {
        return is_finish_code_needed == 1;
    }
    /* The older task list's fields (the parser fills them through their setters): the photo rules,
       the receipt photo, the shop, and the row's selection in its batch mode (local only). */
    private int force_fetch_photo;
    private int force_deliver_phoo;
    private String order_receipt_url;
    private String shop_name;
    /**
     * transient: the batch-mode selection is not written by Java serialization and reads false
     * after deserialization.
     */
    private transient boolean selected;

    public int getForce_fetch_photo() {
        return force_fetch_photo;
    }

    public void setForce_fetch_photo(int force_fetch_photo) {
        this.force_fetch_photo = force_fetch_photo;
    }

    /** A photo must be taken before the goods are fetched. */
    public boolean shouldForceFetchPhoto() {
        // Only force_fetch_photo 1 counts.
        return force_fetch_photo == 1;
    }

    /** A receipt photo is needed before the order is delivered. */
    public boolean needTakePhoto() {
        // Reads is_need_taken_photo, not force_deliver_phoo; shouldForceDeliverPhoto reads the
        // other flag, and the two can disagree.
        return getIs_need_taken_photo() == 1;
    }

    /* Local only: the screen that starts the finish closes once the order is finished. */
    private transient boolean finishActivity;

    public boolean isFinishActivity() {
        return finishActivity;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public int getForce_deliver_phoo() {
        return force_deliver_phoo;
    }

    public void setForce_deliver_phoo(int force_deliver_phoo) {
        this.force_deliver_phoo = force_deliver_phoo;
    }

    public String getOrder_receipt_url() {
        return order_receipt_url;
    }

    public void setOrder_receipt_url(String order_receipt_url) {
        this.order_receipt_url = order_receipt_url;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    /** The id as a preference key (a taken photo is stored under it). */
    public String getIdString() {
        // Uses id, not table_id. For example, id 123456 gives "123456".
        return String.valueOf(id);
    }

    /** Orders of one shop are chosen together in batch mode: the shop's name, else the supplier's. */
    public String getChooseModeKey() {
        // An empty shop_name counts as absent as well as a null one. The fallback supplier_name is
        // returned as stored, so the key can be null.
        return shop_name != null && shop_name.length() > 0 ? shop_name : supplier_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips the transient selection in place; two calls restore the original value.
     */
    public void toggleSelected() {
        selected = !selected;
    }

    /** Set by the server when the receiver's number can't be called: the detail screens then offer no call buttons. */
    private int is_invalid_phone;
    /** The promotions that this order earns extra from, shown under its addresses. */
    private List<com.velvafen.mobile.android.pojo.PromoteTagInfo> promotion;
    /** Codes of the lockers that the goods are taken from and left in, when a locker is used. */
    private String pickup_locker_code;
    private String deliver_locker_code;

    /**
     * Only the value 1 marks the number as invalid.
     */
    public boolean isInvalidPhone() {
        return is_invalid_phone == 1;
    }

    public int getIs_invalid_phone() {
        return is_invalid_phone;
    }

    public void setIs_invalid_phone(int is_invalid_phone) {
        this.is_invalid_phone = is_invalid_phone;
    }

    public List<com.velvafen.mobile.android.pojo.PromoteTagInfo> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<com.velvafen.mobile.android.pojo.PromoteTagInfo> promotion) {
        this.promotion = promotion;
    }

    /** The promotion banner of the older detail screen (status 2 or 3): name, extra cash, colours, image, page. */
    private com.velvafen.mobile.android.pojo.PromoteTagInfo promote_tag;
    /** 1 once the courier has reported the receipt (or goods) photo as taken wrongly. */
    private int is_marked_receipt_wrong;
    /** The texts of the detail's pickup, delivery and reward pages. */
    private String order_fetch_info;
    private String order_arrive_info;
    private String order_allowance_info;

    public com.velvafen.mobile.android.pojo.PromoteTagInfo getPromote_tag() {
        return promote_tag;
    }

    public int getIs_marked_receipt_wrong() {
        return is_marked_receipt_wrong;
    }

    public String getOrder_fetch_info() {
        return order_fetch_info;
    }

    public String getOrder_arrive_info() {
        return order_arrive_info;
    }

    public String getOrder_allowance_info() {
        return order_allowance_info;
    }

    public String getPickup_locker_code() {
        return pickup_locker_code;
    }

    public String getDeliver_locker_code() {
        return deliver_locker_code;
    }

    public void setPickup_locker_code(String pickup_locker_code) {
        this.pickup_locker_code = pickup_locker_code;
    }

    public void setDeliver_locker_code(String deliver_locker_code) {
        this.deliver_locker_code = deliver_locker_code;
    }
    /* The older task screens' fields: the supplier's mobile, the order's picture, when it was
       published (seconds), whether a receipt photo is needed (1). */
    private String supplier_mobile;
    private String order_picture_url;
    private long create_time;
    private int is_need_taken_photo;

    public String getSupplier_mobile() {
        return supplier_mobile;
    }

    public void setSupplier_mobile(String supplier_mobile) {
        this.supplier_mobile = supplier_mobile;
    }

    public String getOrder_picture_url() {
        return order_picture_url;
    }

    public void setOrder_picture_url(String order_picture_url) {
        this.order_picture_url = order_picture_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getIs_need_taken_photo() {
        return is_need_taken_photo;
    }

    public void setIs_need_taken_photo(int is_need_taken_photo) {
        this.is_need_taken_photo = is_need_taken_photo;
    }

    /** The distance from the courier to the supplier, as text. */
    public String distanceBetweenYou() {
        // Blocks on the synchronous lookup; an unavailable distance is formatted as 0.
        return formatDistance(supplierDistanceBetweenYou());
    }

    /* Older order-detail fields: seconds left to arrive at the shop / to deliver, the rich-scan
       flag, the delivery category (1: the receiver is present for the code), the booked fetch
       time (seconds), the goods-photo flag, the amount paid at the shop, the pick complaint flag. */
    private int arrive_time_left;
    private int deliver_time_left;
    private int can_rich_scan;
    private int delivery_category;
    private long fetch_time;
    private int need_take_photo_for_goods;
    private double paid_fee;
    private int show_pick_complain;
    private transient boolean fetch_delay;
    private int jd_intent;
    private int cargo_type;

    public int getCargo_type() {
        return cargo_type;
    }

    public int getArrive_time_left() {
        return arrive_time_left;
    }

    public int getDeliver_time_left() {
        return deliver_time_left;
    }

    public int getCan_rich_scan() {
        return can_rich_scan;
    }

    public int getDelivery_category() {
        return delivery_category;
    }

    public long getFetch_time() {
        return fetch_time;
    }

    public int getNeed_take_photo_for_goods() {
        return need_take_photo_for_goods;
    }

    public double getPaid_fee() {
        return paid_fee;
    }

    public boolean needShowPickComplain() {
        return show_pick_complain == 1;
    }

    public void setFetch_delay(boolean fetch_delay) {
        this.fetch_delay = fetch_delay;
    }

    public void setJd_intent(int jd_intent) {
        this.jd_intent = jd_intent;
    }

    /** A contact-situation survey is due when the server sent one with the order. */
    public boolean needContactSituation() {
        // Checks only that the object is present; its contents are not inspected.
        return contact_situation_info != null;
    }

    /** A receipt photo must be uploaded before the order is delivered. */
    public boolean shouldForceDeliverPhoto() {
        // Only force_deliver_phoo 1 counts; see needTakePhoto for the separate is_need_taken_photo
        // flag.
        return force_deliver_phoo == 1;
    }

    /** Supplier (fetch point) and receiver positions, as map points. */
    public LatLng getFetchPoiLatLng() {
        // Builds a new LatLng from the stored coordinates on each call; unset coordinates give the
        // point (0, 0) rather than null.
        return new LatLng(getSupplier_lat(), getSupplier_lng());
    }

    public LatLng getReceivePoiLatLng() {
        return new LatLng(getReceiver_lat(), getReceiver_lng());
    }

    /** Straight distance from the courier to the receiver, in km. */
    public float getDeliverReceiveElapsedKm() {
        // Divides the synchronous phone-to-receiver distance by 1000, which treats it as metres.
        // For example, 2500 gives 2.5, and an unavailable distance gives 0.0.
        return receiverDistanceBetweenYou() / 1000f;
    }

    /** Distance from supplier to receiver, in km, as text. */
    public String getDeliverToReceiveDistance() {
        // String.valueOf on the float, with no rounding: 1234 becomes "1.234" and 0 becomes "0.0".
        // A positive receiver_distance is used instead of a lookup, through distanceBetween().
        return String.valueOf(distanceBetween() / 1000f);
    }

    public boolean isIntraCityOrder() {
        // Gives the same answer as the deprecated isSameCityOrder (order_type 3) under a name that
        // is not deprecated.
        return isSameCityOrder();
    }

    /** Suning orders carry Suning as their source. */
    public boolean isSuningOrder() {
        // Compares source_from with a fixed source string, ignoring case. Calling on the literal
        // makes a null source_from give false instead of throwing.
        return "suning".equalsIgnoreCase(source_from);
    }
}
