/*
 * Holds one delivery order as a plain data object on top of BaseOrder, and adds checks that turn
 * raw codes into answers. Most members get or set a single field. Three kinds of helpers do more.
 * Yes/no checks compare int codes, look up label ids in the inherited order_label_ids, or map
 * nullable Boolean fields to a default. Distance helpers send the position held in the static
 * PhoneInfo.lat/lng and the supplier or receiver coordinates to DistanceCalculator, either
 * asynchronously through a callback or as a cached lookup. setOrderOfflineInfo changes the object
 * passed in before it stores it.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ColorOrder;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup;
import com.velvafen.mobile.delivery.pojo.DesignationCondition;
import com.velvafen.mobile.delivery.pojo.HearLossVoiceCallInfo;
import com.velvafen.mobile.delivery.pojo.LastFourOfReceiverPhoneInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.UpdateOrderInfo;
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton;
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineBean;
import com.velvafen.mobile.delivery.pojo.rainbowbar.RainbowBarInfo;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.util3.CollectionUtils;
import app.common.permission.DistanceCalculator;
import app.order.timer.routeplan.TravelModes;

/**
 * 为用户提供的订单实体
 */

public class Order extends BaseOrder {
    /**
     * Public int codes for callers to compare with order fields. Several of them share the value
     * 1, so a code has meaning only against the field it is checked with, never on its own.
     */
    public static final int AMOUNT_HIDE = 1;
    /**
     * CALLED_UNNECESSARY, HAS_CALLED and NOT_CALLED_YET use 0, 1 and 2, so they form one
     * three-valued set of call states.
     */
    public static final int CALLED_UNNECESSARY = 0;
    public static final int CANCEL_PROCESS_NEED_SUPPLIER_AGREE = 1;
    public static final int CONTACT_CUSTOM_CONFIRM = 5;
    public static final int FETCH_TYPE_FROM_PACKAGE = 1;
    public static final int HAS_CALLED = 1;
    public static final int NOT_CALLED_YET = 2;
    /**
     * RETURN_SCAN_ARRIVE_SHOP, WAIT_FOR_SHOP_CONFIRM, RETURN_ARRIVE_SHOP and
     * TAKE_PHOTO_RETURN_ARRIVE_SHOP together take the values 1 to 4.
     */
    public static final int RETURN_ARRIVE_SHOP = 3;
    public static final int RETURN_SCAN_ARRIVE_SHOP = 1;
    public static final int TAKE_PHOTO_RETURN_ARRIVE_SHOP = 4;
    public static final int WAIT_FOR_SHOP_CONFIRM = 2;
    /**
     * Label ids that the label checks further down look for in order_label_ids. Matching is by
     * exact int equality against the boxed Integer entries.
     */
    private static final int ORDER_LABEL_ID_MACDONALD_1 = 1323;
    private static final int ORDER_LABEL_ID_MACDONALD_2 = 1329;
    private static final int JD_UNMANNED_CABINET = 1281;
    //二次派单
    private static final int JD_SECOND_SEND = 2279;
    private int can_forward_order;
    private String award_money;
    private int return_arrive_shop_status;
    private int consignee_list_flag;
    private int sender_list_flag;
    private String reject_display_text;
    private String cancel_display_text;
    private String display_text;
    private boolean fetched;
    private double extra_allowance;
    private String totalEarnings;
    private String extendEarningDetail;
    private String extraAllowanceStr;
    private String vipAssignEarningStr;
    /**
     * Starts at 0 and keeps that value until the setter changes it.
     */
    private int score_label_position = 0;
    private ExceptionReportGuide exceptionReportGuide;
    private ExceptionReportInfo exceptionReportInfo;
    private ExceptionReportInfoV2 exceptionReportInfoV2;
    private ExceptionReportProgress exceptionReportProgress;
    /**
     * Uses the same ExceptionReportProgress type as exceptionReportProgress but is a separate
     * field with its own getter and setter. Setting one leaves the other unchanged.
     */
    private ExceptionReportProgress exceptionReportProgressV2;
    /**
     * Stored next to rainbowBarList, but nothing in this class links the switch to the list. Both
     * are plain get/set values.
     */
    private boolean rainbowBarV2Switch;
    private List<RainbowBarInfo> rainbowBarList;
    private MedicineBoxBindPopup medicineBoxBindPopup;
    private OrderExtendInfo orderDetailExtendInfo;
    private LastFourOfReceiverPhoneInfo lastFourOfReceiverPhoneInfo;//收货人订单尾号标签
    private List<DesignationCondition> designations;
    /**
     * mainButton, subButton and offlineBean are kept only as references. This class never builds,
     * checks or changes them.
     */
    private ProcessActionButton mainButton;
    private ProcessActionButton subButton;
    private ProcessActionSubmitOfflineBean offlineBean;
    private List<CareTipBarInfo> careTipBarInfoList;
    private int free_cancel_times;     //免费取消次数
    private String income_tip;
    private double insurance_fee_reward;//保险费
    private double refuse_deduct;
    /**
     * recommendScoreCountDown and recommendScoreCountDownMill are set on their own. Nothing here
     * converts one into the other, so they can disagree if only one is set.
     */
    private int recommendScoreCountDown; //推单倒计时时间
    private String recommendScoreTitle; //推单倒计时标题
    private long recommendScoreCountDownMill; //推单倒计时时间(毫秒)
    /**
     * Like the pair above, this is independent of order_time_limit_second. No seconds-to-millis
     * conversion happens in this class.
     */
    private long order_time_limit_second_mill; //订单时效性时间(毫秒)

    private List<String> receiptNos;
    /**
     * Defaults to false until set.
     */
    private boolean receiptNosScroll = false;
    private boolean showFeedback;
    /**
     * jkcOrder, needScanBindMedicineBox, forbidOfflineFetch, forbidOfflineFinish and orderResend
     * are boxed Booleans, so they can be null. Each is* accessor below decides what null means,
     * and the answer differs between them.
     */
    private Boolean jkcOrder;
    private String jkcTaskListUrl;
    public int amount_display_type; // 是否隐藏金额
    private boolean hasExposure;//是否已经曝光过
    private String medicineBoxCode;
    private Boolean needScanBindMedicineBox;
    private Boolean forbidOfflineFetch;
    private Boolean forbidOfflineFinish;
    private Boolean orderResend;//是否可以重发订单
    private String orderResendDesc;//重发订单提示文案
    private String jdConfirmNo;
    private String orderLabelTips;   //订单标签文案
    private List<String> pop_up_infos;
    private boolean inShopProcess;
    private HearLossVoiceCallInfo hearLossInfo;
    /**
     * Starts as an empty list, so the getter never returns null unless null is passed to the
     * setter.
     */
    private List<Long> batchOperateOrderIds = new ArrayList<>();
    /**
     * Defaults to true, unlike the other boolean flags here, which start false.
     */
    private boolean batchFetchForce = true;//是否批量抢单强制抢
    private boolean voiceControl = false;// 是否是语音控制
    /**
     * Stored as received, but getPhotosNumberOnG6 caps it when it is read.
     */
    private int photosNumberOnG6;
    private boolean is3cSelfPickUp;//是否为3c自提订单
    private int is_finish_code_needed;  //完成订单是否需要完成码
    /**
     * The numeric vipAssignEarning and the text vipAssignEarningStr are set separately. Neither is
     * derived from the other here.
     */
    private BigDecimal vipAssignEarning;
    private String receiptName;   //小订单名称
    private String receiptNo;    //小订单运单号
    private String finish_code;
    private List<String> bluetooth_info;
    private List<String> bluetoothMAC;
    public boolean needPhotoFinish;//是否需要拍照完成。true：是 false:否
    private boolean bluetooth_arrive_shop_enabled;
    private long table_id;
    private String order_guide_url;
    private int sms_reply_result;
    public ColorOrder color_order;
    private long finish_time;
    /**
     * Starts as an empty list, so callers can iterate it without a null check unless the setter
     * stores null.
     */
    private List<Tag> tags = new ArrayList<>();
    /**
     * Read and written through isNeedCodePayFinish and setNeedCodePayFinish, whose names do not
     * match the field name.
     */
    private boolean needCodePay = false;//订单是否需要支付
    public int orderProcessNum;
    private String earnings_string;
    private String order_status_desc_string;
    private boolean transfer_order_status;//转单状态追踪
    private int is_red_packet_order;
    private int rookie_order_type;
    private String need_training_url;
    private String order_accept_factor;
    private ComponentAlert component_alert;
    private int cancel_process;
    private String order_cancel_reason;
    private int order_delivery_failed_process_mode;
    private int order_delivery_failed_reasons_display_mode;
    private List<DeliveryFailedReasonGroup> order_delivery_failed_reasons_groups;
    private double tips;
    private long brand_id;
    private int cancel_second_confirm;
    private boolean isFromScan;//是否是从扫码进入
    private int transfer_order;
    /**
     * Starts as an empty list. getCargo_list returns this same instance, so adding to the returned
     * list changes the order.
     */
    private List<CargoInfo> cargo_list = new ArrayList<>();
    private int order_can_cancel;
    private int is_high_value_order;
    /**
     * A boxed Integer, so getAcceptWay can return null when the value was never set.
     */
    private Integer acceptWay;
    private long accept_time;
    private int abnormal_delivery;
    /**
     * A public mutable field that defaults to false. It can be set directly as well as through the
     * object's data.
     */
    public boolean is3TOrder = false;
    private JDFreshOrder jd_fresh_order;
    private int jd_fresh_type;
    public String timeout_limit_string;

    private long exceptionTransferReportId;
    private ConfirmGuidePopup confirmFetchPopup;
    private int delivery_failed_status;
    private int delivery_order_status;
    private long city_id;
    private int arrive_distance_limit;
    private int demand_arrive_time_second;
    private int demand_deliver_time_second;
    private int countdown_threshold;
    public String open_box_code;
    /**
     * 固定时间显示倒计时
     */
    public boolean fixed_time_on_count_down;

    private int finish_distance_limit;
    public long expect_finish_start_time;//预计送达时间-起
    public long expect_finish_end_time;  //预计送达时间-止

    private int app_keep_time;
    private AttractNewUserInfo attract_new_user_info;
    private int confirm_content_type;
    private String consignee_reply_sms;
    private String consignee_sms;
    private ContactSituationInfo contact_situation_info;
    private DeliveryContact delivery_contact;
    private int displayDemandTime;
    private String dynamic_order_time_limit_string;
    private int fetch_distance_limit;
    public int fetch_mode;
    private String finishTimeStr;
    private int jd_type;
    private boolean need_vehicle_check;
    private String open_merchant_id;
    private int orderBusinessType;
    private int order_delivery_failed_finish_strategy;
    /**
     * Holds the value in seconds. The millisecond form lives in order_time_limit_second_mill and
     * is set on its own.
     */
    private long order_time_limit_second;
    private String order_time_limit_string_color;
    private String order_time_limit_suffix;
    private String origin_order_time_limit_string;
    public String plate_number;
    public List<String> shelf_numbers;
    private int tel_flag;
    private String transporter_status_result_name;
    private UpdateOrderInfo updateOrderInfo;
    /**
     * These start at 0, -1, 1 and -999, and those values stay until the setters run. A value read
     * before setting is one of these, not zero.
     */
    private int fetchType = 0;
    private long taskId = -1L;
    private int taskSource = 1;
    private int fetch_distance = -999;

    @Override
    public String toString() {
        // Joins fields by hand into a debug string. It includes the inherited orderOfflineInfo and
        // the value of getImInfo(); nested objects and lists print through their own toString.
        // Some fields, such as medicineBoxCode, city_id and careTipBarInfoList, are not in the
        // chain. A new field appears in the output only if it is appended here.
        return "Order{" +
                "voiceControl=" + voiceControl +
                ", batchFetchForce=" + batchFetchForce +
                ", batchOperateOrderIds=" + batchOperateOrderIds +
                ", orderProcessNum=" + orderProcessNum +
                ", finish_time=" + finish_time +
                ", earnings_string='" + earnings_string + '\'' +
                ", insurance_fee_reward=" + insurance_fee_reward +
                ", delivery_order_status=" + delivery_order_status +
                ", cancel_process=" + cancel_process +
                ", tips=" + tips +
                ", tags=" + tags +
                ", fetchType=" + fetchType +
                ", taskId=" + taskId +
                ", taskSource=" + taskSource +
                ", confirm_content_type=" + confirm_content_type +
                ", pop_up_infos=" + pop_up_infos +
                ", accept_time=" + accept_time +
                ", cargo_list=" + cargo_list +
                ", isFromScan=" + isFromScan +
                ", displayDemandTime=" + displayDemandTime +
                ", order_time_limit_string_color='" + order_time_limit_string_color + '\'' +
                ", origin_order_time_limit_string='" + origin_order_time_limit_string + '\'' +
                ", dynamic_order_time_limit_string='" + dynamic_order_time_limit_string + '\'' +
                ", fetched=" + fetched +
                ", bluetooth_arrive_shop_enabled=" + bluetooth_arrive_shop_enabled +
                ", bluetooth_info=" + bluetooth_info +
                ", bluetoothMAC=" + bluetoothMAC +
                ", needCodePay=" + needCodePay +
                ", contact_situation_info=" + contact_situation_info +
                ", order_guide_url='" + order_guide_url + '\'' +
                ", attract_new_user_info=" + attract_new_user_info +
                ", delivery_failed_status=" + delivery_failed_status +
                ", order_delivery_failed_process_mode=" + order_delivery_failed_process_mode +
                ", order_delivery_failed_reasons_display_mode=" + order_delivery_failed_reasons_display_mode +
                ", order_delivery_failed_reasons_groups=" + order_delivery_failed_reasons_groups +
                ", finish_code='" + finish_code + '\'' +
                ", finish_distance_limit=" + finish_distance_limit +
                ", arrive_distance_limit=" + arrive_distance_limit +
                ", fetch_distance_limit=" + fetch_distance_limit +
                ", orderOfflineInfo=" + orderOfflineInfo +
                ", orderBusinessType=" + orderBusinessType +
                ", order_status_desc_string='" + order_status_desc_string + '\'' +
                ", transfer_order_status=" + transfer_order_status +
                ", receiptName='" + receiptName + '\'' +
                ", receiptNo='" + receiptNo + '\'' +
                ", receiptNos=" + receiptNos +
                ", receiptNosScroll=" + receiptNosScroll +
                ", is_red_packet_order=" + is_red_packet_order +
                ", rookie_order_type=" + rookie_order_type +
                ", need_training_url='" + need_training_url + '\'' +
                ", order_accept_factor='" + order_accept_factor + '\'' +
                ", component_alert=" + component_alert +
                ", order_cancel_reason='" + order_cancel_reason + '\'' +
                ", is_high_value_order=" + is_high_value_order +
                ", transfer_order=" + transfer_order +
                ", abnormal_delivery=" + abnormal_delivery +
                ", order_delivery_failed_finish_strategy=" + order_delivery_failed_finish_strategy +
                ", cancel_second_confirm=" + cancel_second_confirm +
                ", order_can_cancel=" + order_can_cancel +
                ", expect_finish_start_time=" + expect_finish_start_time +
                ", expect_finish_end_time=" + expect_finish_end_time +
                ", can_forward_order=" + can_forward_order +
                ", award_money='" + award_money + '\'' +
                ", return_arrive_shop_status=" + return_arrive_shop_status +
                ", amount_display_type=" + amount_display_type +
                ", shelf_numbers=" + shelf_numbers +
                ", fetch_mode=" + fetch_mode +
                ", plate_number='" + plate_number + '\'' +
                ", open_box_code='" + open_box_code + '\'' +
                ", fixed_time_on_count_down=" + fixed_time_on_count_down +
                ", timeout_limit_string='" + timeout_limit_string + '\'' +
                ", color_order=" + color_order +
                ", needPhotoFinish=" + needPhotoFinish +
                ", soon_overtime_flag=" + soon_overtime_flag +
                ", delivery_contact=" + delivery_contact +
                ", tel_flag=" + tel_flag +
                ", sender_list_flag=" + sender_list_flag +
                ", consignee_list_flag=" + consignee_list_flag +
                ", consignee_sms='" + consignee_sms + '\'' +
                ", consignee_reply_sms='" + consignee_reply_sms + '\'' +
                ", table_id=" + table_id +
                ", sms_reply_result=" + sms_reply_result +
                ", jd_fresh_type=" + jd_fresh_type +
                ", transporter_status_result_name='" + transporter_status_result_name + '\'' +
                ", jd_fresh_order=" + jd_fresh_order +
                ", display_text='" + display_text + '\'' +
                ", reject_display_text='" + reject_display_text + '\'' +
                ", cancel_display_text='" + cancel_display_text + '\'' +
                ", recommendScoreCountDown=" + recommendScoreCountDown +
                ", recommendScoreTitle='" + recommendScoreTitle + '\'' +
                ", recommendScoreCountDownMill=" + recommendScoreCountDownMill +
                ", demand_arrive_time_second=" + demand_arrive_time_second +
                ", demand_deliver_time_second=" + demand_deliver_time_second +
                ", order_time_limit_second=" + order_time_limit_second +
                ", order_time_limit_second_mill=" + order_time_limit_second_mill +
                ", order_time_limit_suffix='" + order_time_limit_suffix + '\'' +
                ", countdown_threshold=" + countdown_threshold +
                ", finishTimeStr='" + finishTimeStr + '\'' +
                ", imInfo=" + getImInfo() +
                ", vipAssignEarning=" + vipAssignEarning +
                ", jd_type=" + jd_type +
                ", jdConfirmNo='" + jdConfirmNo + '\'' +
                ", extra_allowance=" + extra_allowance +
                ", refuse_deduct=" + refuse_deduct +
                ", free_cancel_times=" + free_cancel_times +
                ", app_keep_time=" + app_keep_time +
                ", photosNumberOnG6=" + photosNumberOnG6 +
                ", is_finish_code_needed=" + is_finish_code_needed +
                ", hasExposure=" + hasExposure +
                ", showFeedback=" + showFeedback +
                ", totalEarnings='" + totalEarnings + '\'' +
                ", extendEarningDetail='" + extendEarningDetail + '\'' +
                ", vipAssignEarningStr='" + vipAssignEarningStr + '\'' +
                ", extraAllowanceStr='" + extraAllowanceStr + '\'' +
                ", score_label_position=" + score_label_position +
                ", updateOrderInfo=" + updateOrderInfo +
                ", exceptionReportGuide=" + exceptionReportGuide +
                ", exceptionReportInfo=" + exceptionReportInfo +
                ", exceptionReportInfoV2=" + exceptionReportInfoV2+
                ", exceptionReportProgress=" + exceptionReportProgress +
                ", exceptionReportProgressV2=" + exceptionReportProgressV2 +
                ", rainbowBarV2Switch=" + rainbowBarV2Switch +
                ", rainbowBarList=" + rainbowBarList +
                ", exceptionTransferReportId=" + exceptionTransferReportId +
                ", confirmFetchPopup=" + confirmFetchPopup +
                ", medicineBoxBindPopup=" + medicineBoxBindPopup +
                ", orderDetailExtendInfo=" + orderDetailExtendInfo +
                ", lastFourOfReceiverPhoneInfo=" + lastFourOfReceiverPhoneInfo +
                ", orderResend=" + orderResend +
                ", orderResendDesc='" + orderResendDesc + '\'' +
                ", orderLabelTips='" + orderLabelTips + '\'' +
                ", inShopProcess=" + inShopProcess +
                ", designations=" + designations +
                ", mainButton=" + mainButton +
                ", subButton=" + subButton +
                ", offlineBean=" + offlineBean +
                ", hearLossInfo=" + hearLossInfo +
                ", income_tip='" + income_tip + '\'' +
                ", fetch_distance=" + fetch_distance +
                ", is3TOrder=" + is3TOrder +
                '}';
    }

    public void setShelf_numbers(List<String> shelf_numbers) {
        this.shelf_numbers = shelf_numbers;
    }

    public List<String> getShelf_numbers() {
        return shelf_numbers;
    }

    public String getRecommendScoreTitle() {
        return recommendScoreTitle;
    }

    public boolean isKSOrder() {
        // True when the inherited order_flow_type is 5, or when source_from equals the literal.
        // Calling equals on the literal keeps this false rather than throwing when source_from is
        // null.
        return order_flow_type == 5 || "TOC-WX".equals(source_from);
    }

    public boolean isHasExposure() {
        return hasExposure;
    }

    public void setHasExposure(boolean hasExposure) {
        this.hasExposure = hasExposure;
    }

    /**
     * Returns soon_overtime_flag. The field is declared just below this getter; its place in the
     * class does not change how it is initialized.
     */
    public int getSoon_overtime_flag() {
        return soon_overtime_flag;
    }

    private int soon_overtime_flag;

    public boolean isHighValueOrder() {
        // Only the value 1 counts. A 0, a 2 or any other value gives false.
        return is_high_value_order == 1;
    }

    public int getIs_high_value_order() {
        return is_high_value_order;
    }

    public void setIs_high_value_order(int is_high_value_order) {
        this.is_high_value_order = is_high_value_order;
    }

    public boolean isRookieOrder() {
        // Reads the same rookie_order_type field as isNeedOfflineTraining, which checks for 2
        // instead of 1. The two can never both be true.
        return rookie_order_type == 1;
    }

    public int getCancel_process() {
        return cancel_process;
    }

    public void setCancel_process(int cancel_process) {
        this.cancel_process = cancel_process;
    }

    public int getConfirm_content_type() {
        return confirm_content_type;
    }

    public void setConfirm_content_type(int confirm_content_type) {
        this.confirm_content_type = confirm_content_type;
    }

    public String getVipAssignEarningStr() {
        return vipAssignEarningStr;
    }

    public void setVipAssignEarningStr(String vipAssignEarningStr) {
        this.vipAssignEarningStr = vipAssignEarningStr;
    }

    public BigDecimal getVipAssignEarning() {
        return vipAssignEarning;
    }

    public void setVipAssignEarning(BigDecimal vipAssignEarning) {
        this.vipAssignEarning = vipAssignEarning;
    }

    public String getExtraAllowanceStr() {
        return extraAllowanceStr;
    }

    public void setExtraAllowanceStr(String extraAllowanceStr) {
        this.extraAllowanceStr = extraAllowanceStr;
    }

    public double getExtra_allowance() {
        return extra_allowance;
    }

    public void setExtra_allowance(double extra_allowance) {
        this.extra_allowance = extra_allowance;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getExtendEarningDetail() {
        return extendEarningDetail;
    }

    public void setExtendEarningDetail(String extendEarningDetail) {
        this.extendEarningDetail = extendEarningDetail;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public double getTips() {
        return tips;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }

    public String getTimeout_limit_string() {
        return timeout_limit_string;
    }

    public void setTimeout_limit_string(String timeout_limit_string) {
        this.timeout_limit_string = timeout_limit_string;
    }

    public double getRefuse_deduct() {
        return refuse_deduct;
    }

    public void setRefuse_deduct(double refuse_deduct) {
        this.refuse_deduct = refuse_deduct;
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    public int getFree_cancel_times() {
        return free_cancel_times;
    }

    public void setFree_cancel_times(int free_cancel_times) {
        this.free_cancel_times = free_cancel_times;
    }

    // 最多返回6张
    public int getPhotosNumberOnG6() {
        // Caps the count at 6 on read, for example 9 gives 6 and 4 gives 4. Values of 6 or less,
        // including negative ones, come back unchanged. The stored field is never changed here.
        if (photosNumberOnG6 > 6) return 6;
        return photosNumberOnG6;
    }

    public void setRecommendScoreTitle(String recommendScoreTitle) {
        this.recommendScoreTitle = recommendScoreTitle;
    }

    public int getRecommendScoreCountDown() {
        return recommendScoreCountDown;
    }

    public void setRecommendScoreCountDown(int recommendScoreCountDown) {
        this.recommendScoreCountDown = recommendScoreCountDown;
    }

    public long getRecommendScoreCountDownMill() {
        return recommendScoreCountDownMill;
    }

    public void setRecommendScoreCountDownMill(long recommendScoreCountDownMill) {
        this.recommendScoreCountDownMill = recommendScoreCountDownMill;
    }

    public void setPhotosNumberOnG6(int photosNumberOnG6) {
        this.photosNumberOnG6 = photosNumberOnG6;
    }

    /**
     * Version stamp for Java serialization. Changing it makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Getter for the needCodePay field, which defaults to false.
     */
    public boolean isNeedCodePayFinish() {
        return needCodePay;
    }

    public int getJd_type() {
        return jd_type;
    }

    public void setJd_type(int jd_type) {
        this.jd_type = jd_type;
    }

    public boolean isNeed_vehicle_check() {
        return need_vehicle_check;
    }

    public void setNeed_vehicle_check(boolean need_vehicle_check) {
        this.need_vehicle_check = need_vehicle_check;
    }

    public void setNeedCodePayFinish(boolean needCodePay) {
        this.needCodePay = needCodePay;
    }

    public String getDisplay_text() {
        return display_text;
    }

    public String getReject_display_text() {
        return reject_display_text;
    }

    /**
     * Returns this so callers can chain it with setDisplay_text and setCancel_display_text. The
     * other setters in this class return void.
     */
    public Order setReject_display_text(String reject_display_text) {
        this.reject_display_text = reject_display_text;
        return this;
    }

    public Order setDisplay_text(String display_text) {
        this.display_text = display_text;
        return this;
    }

    public String getCancel_display_text() {
        return cancel_display_text;
    }

    public Order setCancel_display_text(String cancel_display_text) {
        this.cancel_display_text = cancel_display_text;
        return this;
    }

    public int getIs_finish_code_needed() {
        return is_finish_code_needed;
    }

    public void setIs_finish_code_needed(int is_finish_code_needed) {
        this.is_finish_code_needed = is_finish_code_needed;
    }

    public int getDemand_arrive_time_second() {
        return demand_arrive_time_second;
    }

    public void setDemand_arrive_time_second(int demand_arrive_time_second) {
        this.demand_arrive_time_second = demand_arrive_time_second;
    }

    public int getDemand_deliver_time_second() {
        return demand_deliver_time_second;
    }

    public void setDemand_deliver_time_second(int demand_deliver_time_second) {
        this.demand_deliver_time_second = demand_deliver_time_second;
    }

    public long getCity_id() {
        return city_id;
    }

    public void setCity_id(long city_id) {
        this.city_id = city_id;
    }

    public String getAward_money() {
        return award_money;
    }

    /**
     * Assigns the parameter, here named money, straight to award_money. No parsing or formatting
     * is done.
     */
    public void setAward_money(String money) {
        award_money = money;
    }


    /**
     * Works out the travel mode from this order's label ids, then passes it on to the two-argument
     * overload. Callers that already know the mode should call that overload directly.
     */
    public void supplierDistanceBetweenYou(DistanceCalculator.DistanceCallback callback) {
        int travelMode = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        supplierDistanceBetweenYou(callback, travelMode);
    }

    /**
     * Starts an asynchronous search from the position held in PhoneInfo.lat/lng to the supplier
     * coordinates. The result goes to the callback instead of being returned. The static position
     * is read when the call is made, so it must already be current.
     */
    public void supplierDistanceBetweenYou(DistanceCalculator.DistanceCallback callback, int travelMode) {
        DistanceCalculator.asyncWalkDistanceSearch(travelMode, PhoneInfo.lat, PhoneInfo.lng,
                getSupplier_lat(), getSupplier_lng(), callback);
    }

    /**
     * Same search as the supplier overload above, but it uses getSupplier_lat_local and
     * getSupplier_lng_local as the end point instead of getSupplier_lat and getSupplier_lng.
     */
    public void supplierDistanceBetweenYouBKingNearStreet(DistanceCalculator.DistanceCallback callback, int travelMode) {
        DistanceCalculator.asyncWalkDistanceSearch(travelMode, PhoneInfo.lat, PhoneInfo.lng,
                getSupplier_lat_local(), getSupplier_lng_local(), callback);

    }

    /**
     * Works out the mode from order_label_ids, just as the supplier overload does. That keeps the
     * asynchronous receiver search and the cached receiver lookup using the same mode for the same
     * order.
     */
    public void receiverDistanceBetweenYou(DistanceCalculator.DistanceCallback callback) {
        int travelMode = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        receiverDistanceBetweenYou(callback, travelMode);
    }

    /**
     * A synchronous cached lookup from PhoneInfo.lat/lng to the local supplier coordinates for the
     * given mode. It does no search of its own.
     */
    public Float supplierDistanceBetweenYouForBkingNearStreet(int travelMode) {
        Float res = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng,
                getSupplier_lat_local(), getSupplier_lng_local(), travelMode);
        // A missing cache entry becomes 0. The null check happens before unboxing, so a missing
        // entry never throws.
        return res != null ? res : 0;
    }

    /**
     * Uses the same mode as the no-argument supplierDistanceBetweenYou(). A true here means that
     * method returns the cached value rather than the 0 fallback.
     */
    public boolean supplierDistanceCalculated() {
        return supplierDistanceCalculated(TravelModes.INSTANCE.resolveRideType(order_label_ids));
    }

    /**
     * Tells a real cached distance apart from "nothing cached yet", which
     * supplierDistanceBetweenYou(int) returns as 0 in both cases. The cache entry depends on both
     * coordinate pairs and the mode, so a different mode can give a different answer.
     */
    public boolean supplierDistanceCalculated(int travelMode) {
        return DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng,
                getSupplier_lat(), getSupplier_lng(), travelMode) != null;
    }

    /**
     * Asynchronous search from PhoneInfo.lat/lng to the receiver coordinates. The result goes to
     * the callback.
     */
    public void receiverDistanceBetweenYou(DistanceCalculator.DistanceCallback callback, int travelMode) {
        DistanceCalculator.asyncWalkDistanceSearch(travelMode, PhoneInfo.lat, PhoneInfo.lng,
                getReceiver_lat(), getReceiver_lng(), callback);
    }

    /**
     * Unlike the other distance helpers, this measures from the receiver to the supplier and does
     * not use PhoneInfo at all. The mode comes from order_label_ids.
     */
    public void distanceBetween(DistanceCalculator.DistanceCallback callback) {
        int travelMode = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        DistanceCalculator.asyncWalkDistanceSearch(travelMode, getReceiver_lat(),
                getReceiver_lng(), getSupplier_lat(), getSupplier_lng(), callback);
    }

    /**
     * Synchronous form that resolves the mode from the label ids. It gives a cached distance or 0
     * and never starts a search.
     */
    public Float supplierDistanceBetweenYou() {
        return supplierDistanceBetweenYou(TravelModes.INSTANCE.resolveRideType(order_label_ids));
    }

    /**
     * Cached lookup only. For example, a cached 850.0 for this mode and these end points returns
     * 850.0, and a missing entry returns 0. Use supplierDistanceCalculated to tell a real 0 from a
     * missing one.
     */
    public Float supplierDistanceBetweenYou(int travelMode) {
        Float result = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng,
                getSupplier_lat(), getSupplier_lng(), travelMode);
        return result != null ? result : 0;
    }

    /**
     * Cached receiver distance with the mode taken from the label ids.
     */
    public Float receiverDistanceBetweenYou() {
        return receiverDistanceBetweenYou(TravelModes.INSTANCE.resolveRideType(order_label_ids));
    }

    /**
     * Looks up the cache for the route from PhoneInfo.lat/lng to the receiver. A null from the
     * cache becomes 0, as in the supplier lookup.
     */
    public Float receiverDistanceBetweenYou(int travelMode) {
        Float result = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng,
                getReceiver_lat(), getReceiver_lng(), travelMode);
        return result != null ? result : 0;
    }

    public ColorOrder getColor_order() {
        return color_order;
    }

    public void setColor_order(ColorOrder color_order) {
        this.color_order = color_order;
    }

    /**
     * Checks the inherited order_type against 3 and nothing else.
     */
    @Deprecated
    public boolean isSameCityOrder() {
        return order_type == 3;
    }

    public boolean isTransfer_order_status() {
        return transfer_order_status;
    }

    public void setTransfer_order_status(boolean transfer_order_status) {
        this.transfer_order_status = transfer_order_status;
    }

    public int getFetchType() {
        return fetchType;
    }

    public void setFetchType(int type) {
        fetchType = type;
    }

    /**
     * Uses the stored finish_time as the finish time directly, with no calculation.
     */
    @Override
    public long calculateFinishTime() {
        return getFinish_time();
    }

    /**
     * Null counts as allowed, so an order whose data never set orderResend can be resent. Only an
     * explicit false blocks resending.
     */
    public boolean canOrderResend() {
        return this.orderResend == null || this.orderResend.booleanValue();
    }

    public void setOrderResend(Boolean orderResend) {
        this.orderResend = orderResend;
    }

    public void setOrderResendDesc(String orderResendDesc) {
        this.orderResendDesc = orderResendDesc;
    }

    public String getOrderResendDesc() {
        return orderResendDesc;
    }

    @Override
    public OrderOfflineInfo getOrderOfflineInfo() {
        return orderOfflineInfo;
    }

    /**
     * Changes the object passed in before storing it. When its orderOfflineDataEntity exists, the
     * entity's order reference and the info's necessary data are both set to null. Callers that
     * need those values must read them before this call. A null argument is simply stored.
     */
    @Override
    public void setOrderOfflineInfo(OrderOfflineInfo orderOfflineInfo) {
        // The clearing runs only when both the info and its data entity are non-null. An info
        // without an entity is stored exactly as given.
        if (orderOfflineInfo != null && orderOfflineInfo.orderOfflineDataEntity != null) {
            orderOfflineInfo.orderOfflineDataEntity.setOrder(null);
            orderOfflineInfo.setNecessarydata(null);
        }
        this.orderOfflineInfo = orderOfflineInfo;
    }

    /**
     * Returns the inherited getOfflineOrderType() only when offline info and its data entity are
     * both present. Otherwise it returns 0, so the stored offline type is ignored whenever no
     * entity is attached.
     */
    public int getOfflineState() {
        if (getOrderOfflineInfo() != null && getOrderOfflineInfo().orderOfflineDataEntity != null) {
            return getOfflineOrderType();
        }
        return 0;
    }

    /**
     * Null counts as false, so offline fetching is forbidden only by an explicit true. This is the
     * opposite default from canOrderResend.
     */
    public boolean isForbidOfflineFetch() {
        return forbidOfflineFetch != null && forbidOfflineFetch.booleanValue();
    }

    public void setForbidOfflineFetch(Boolean forbidOfflineFetch) {
        this.forbidOfflineFetch = forbidOfflineFetch;
    }

    /**
     * Same rule as isForbidOfflineFetch: only an explicit true forbids offline finishing, and null
     * does not.
     */
    public boolean isForbidOfflineFinish() {
        return forbidOfflineFinish != null && forbidOfflineFinish.booleanValue();
    }

    public void setForbidOfflineFinish(Boolean forbidOfflineFinish) {
        this.forbidOfflineFinish = forbidOfflineFinish;
    }

    public String getEarnings_string() {
        return earnings_string;
    }

    public void setEarnings_string(String earnings_string) {
        this.earnings_string = earnings_string;
    }

    public int getDelivery_order_status() {
        return delivery_order_status;
    }

    public String getFinishTimeStr() {
        return finishTimeStr;
    }

    public void setFinishTimeStr(String finishTimeStr) {
        this.finishTimeStr = finishTimeStr;
    }

    public void setDelivery_order_status(int delivery_order_status) {
        this.delivery_order_status = delivery_order_status;
    }

    /**
     * Reads the public field needPhotoFinish, which can also be set directly without this setter.
     */
    public boolean getNeedPhotoFinish() {
        return needPhotoFinish;
    }

    public void setNeedPhotoFinish(boolean needPhotoFinish) {
        this.needPhotoFinish = needPhotoFinish;
    }

    public List<String> getPop_up_infos() {
        return pop_up_infos;
    }

    public void setPop_up_infos(List<String> pop_up_infos) {
        this.pop_up_infos = pop_up_infos;
    }

    public long getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(long accept_time) {
        this.accept_time = accept_time;
    }

    public int getConsignee_list_flag() {
        return consignee_list_flag;
    }

    public void setConsignee_list_flag(int consignee_list_flag) {
        this.consignee_list_flag = consignee_list_flag;
    }

    public String getConsignee_reply_sms() {
        return consignee_reply_sms;
    }

    public void setConsignee_reply_sms(String consignee_reply_sms) {
        this.consignee_reply_sms = consignee_reply_sms;
    }

    public String getConsignee_sms() {
        return consignee_sms;
    }

    public void setConsignee_sms(String consignee_sms) {
        this.consignee_sms = consignee_sms;
    }

    public ContactSituationInfo getContact_situation_info() {
        return contact_situation_info;
    }

    public void setContact_situation_info(ContactSituationInfo contact_situation_info) {
        this.contact_situation_info = contact_situation_info;
    }

    public int getSender_list_flag() {
        return sender_list_flag;
    }

    public void setSender_list_flag(int sender_list_flag) {
        this.sender_list_flag = sender_list_flag;
    }

    /**
     * Returns -1 until setTaskId is called, because the field starts at -1.
     */
    public long getTaskId() {
        return taskId;
    }

    public int getTaskSource() {
        return taskSource;
    }

    public void setTaskSource(int taskSource) {
        this.taskSource = taskSource;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getSms_reply_result() {
        return sms_reply_result;
    }

    public void setSms_reply_result(int sms_reply_result) {
        this.sms_reply_result = sms_reply_result;
    }

    public long getTable_id() {
        return table_id;
    }

    public void setTable_id(long table_id) {
        this.table_id = table_id;
    }

    public int getTel_flag() {
        return tel_flag;
    }

    public void setTel_flag(int tel_flag) {
        this.tel_flag = tel_flag;
    }

    public String getOrder_guide_url() {
        return order_guide_url;
    }

    public void setOrder_guide_url(String order_guide_url) {
        this.order_guide_url = order_guide_url;
    }

    public String getJdConfirmNo() {
        return jdConfirmNo;
    }

    public void setJdConfirmNo(String jdConfirmNo) {
        this.jdConfirmNo = jdConfirmNo;
    }

    /**
     * The null check comes before unboxing, so a missing value gives false rather than throwing.
     */
    public boolean isNeedScanBindMedicineBox() {
        return needScanBindMedicineBox != null && needScanBindMedicineBox;
    }

    public void setNeedScanBindMedicineBox(Boolean needScanBindMedicineBox) {
        this.needScanBindMedicineBox = needScanBindMedicineBox;
    }

    /**
     * Null counts as false, as in the other boxed flags except orderResend.
     */
    public boolean isJkcOrder() {
        return jkcOrder != null && jkcOrder;
    }

    public void setJkcOrder(Boolean jkcOrder) {
        this.jkcOrder = jkcOrder;
    }

    public MedicineBoxBindPopup getMedicineBoxBindPopup() {
        return medicineBoxBindPopup;
    }

    public void setMedicineBoxBindPopup(MedicineBoxBindPopup medicineBoxBindPopup) {
        this.medicineBoxBindPopup = medicineBoxBindPopup;
    }

    public String getMedicineBoxCode() {
        return medicineBoxCode;
    }

    public void setMedicineBoxCode(String medicineBoxCode) {
        this.medicineBoxCode = medicineBoxCode;
    }

    public OrderExtendInfo getOrderDetailExtendInfo() {
        return orderDetailExtendInfo;
    }

    public void setOrderDetailExtendInfo(OrderExtendInfo orderDetailExtendInfo) {
        this.orderDetailExtendInfo = orderDetailExtendInfo;
    }

    public LastFourOfReceiverPhoneInfo getLastFourOfReceiverPhoneInfo() {
        return lastFourOfReceiverPhoneInfo;
    }

    public void setLastFourOfReceiverPhoneInfo(LastFourOfReceiverPhoneInfo lastFourOfReceiverPhoneInfo) {
        this.lastFourOfReceiverPhoneInfo = lastFourOfReceiverPhoneInfo;
    }

    public int getDelivery_failed_status() {
        return delivery_failed_status;
    }

    public void setDelivery_failed_status(int delivery_failed_status) {
        this.delivery_failed_status = delivery_failed_status;
    }

    public int getOrder_delivery_failed_process_mode() {
        return order_delivery_failed_process_mode;
    }

    public void setOrder_delivery_failed_process_mode(int order_delivery_failed_process_mode) {
        this.order_delivery_failed_process_mode = order_delivery_failed_process_mode;
    }

    public int getOrder_delivery_failed_reasons_display_mode() {
        return order_delivery_failed_reasons_display_mode;
    }

    public void setOrder_delivery_failed_reasons_display_mode(int order_delivery_failed_reasons_display_mode) {
        this.order_delivery_failed_reasons_display_mode = order_delivery_failed_reasons_display_mode;
    }

    public List<DeliveryFailedReasonGroup> getOrder_delivery_failed_reasons_groups() {
        return order_delivery_failed_reasons_groups;
    }

    public void setOrder_delivery_failed_reasons_groups(List<DeliveryFailedReasonGroup> order_delivery_failed_reasons_groups) {
        this.order_delivery_failed_reasons_groups = order_delivery_failed_reasons_groups;
    }

    public int getOrder_delivery_failed_finish_strategy() {
        return order_delivery_failed_finish_strategy;
    }

    public void setOrder_delivery_failed_finish_strategy(int order_delivery_failed_finish_strategy) {
        this.order_delivery_failed_finish_strategy = order_delivery_failed_finish_strategy;
    }

    /**
     * Same field as isRookieOrder but with the value 2.
     */
    public boolean isNeedOfflineTraining() {
        return rookie_order_type == 2;
    }

    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public List<String> getReceiptNos() {
        return receiptNos;
    }

    public boolean isReceiptNosScroll() {
        return receiptNosScroll;
    }

    public void setReceiptNos(List<String> receiptNos) {
        this.receiptNos = receiptNos;
    }

    public void setReceiptNosScroll(boolean receiptNosScroll) {
        this.receiptNosScroll = receiptNosScroll;
    }

    public int getTransfer_order() {
        return transfer_order;
    }

    public void setTransfer_order(int transfer_order) {
        this.transfer_order = transfer_order;
    }

    public String getFinish_code() {
        return finish_code;
    }

    public void setFinish_code(String finish_code) {
        this.finish_code = finish_code;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public boolean getFixed_time_on_count_down() {
        return fixed_time_on_count_down;
    }

    public void setFixed_time_on_count_down(boolean fixed_time_on_count_down) {
        this.fixed_time_on_count_down = fixed_time_on_count_down;
    }

    public boolean isVoiceControl() {
        return voiceControl;
    }

    public void setVoiceControl(boolean voiceControl) {
        this.voiceControl = voiceControl;
    }

    public AttractNewUserInfo getAttract_new_user_info() {
        return attract_new_user_info;
    }

    public void setAttract_new_user_info(AttractNewUserInfo attract_new_user_info) {
        this.attract_new_user_info = attract_new_user_info;
    }

    /**
     * Returns the live list, not a copy. Changes made to it are seen by every holder of this
     * order.
     */
    public List<CargoInfo> getCargo_list() {
        return cargo_list;
    }

    public void setCargo_list(List<CargoInfo> cargo_list) {
        this.cargo_list = cargo_list;
    }

    public ConfirmGuidePopup getConfirmFetchPopup() {
        return confirmFetchPopup;
    }

    public void setConfirmFetchPopup(ConfirmGuidePopup confirmFetchPopup) {
        this.confirmFetchPopup = confirmFetchPopup;
    }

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

    public String getOrder_cancel_reason() {
        return order_cancel_reason;
    }

    public void setOrder_cancel_reason(String order_cancel_reason) {
        this.order_cancel_reason = order_cancel_reason;
    }

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public boolean isBatchFetchForce() {
        return batchFetchForce;
    }

    public void setBatchFetchForce(boolean batchFetchForce) {
        this.batchFetchForce = batchFetchForce;
    }

    public boolean isFetched() {
        return fetched;
    }

    public void setFetched(boolean fetched) {
        this.fetched = fetched;
    }

    public int getAmount_display_type() {
        return amount_display_type;
    }

    public void setAmount_display_type(int amount_display_type) {
        this.amount_display_type = amount_display_type;
    }

    public String getOrder_status_desc_string() {
        return order_status_desc_string;
    }

    public void setOrder_status_desc_string(String order_status_desc_string) {
        this.order_status_desc_string = order_status_desc_string;
    }

    public int getAbnormal_delivery() {
        return abnormal_delivery;
    }

    public void setAbnormal_delivery(int abnormal_delivery) {
        this.abnormal_delivery = abnormal_delivery;
    }

    public int getApp_keep_time() {
        return app_keep_time;
    }

    public void setApp_keep_time(int app_keep_time) {
        this.app_keep_time = app_keep_time;
    }

    public boolean isBluetooth_arrive_shop_enabled() {
        return bluetooth_arrive_shop_enabled;
    }

    public void setBluetooth_arrive_shop_enabled(boolean bluetooth_arrive_shop_enabled) {
        this.bluetooth_arrive_shop_enabled = bluetooth_arrive_shop_enabled;
    }

    public List<String> getBluetooth_info() {
        return bluetooth_info;
    }

    public void setBluetooth_info(List<String> bluetooth_info) {
        this.bluetooth_info = bluetooth_info;
    }

    public List<String> getBluetoothMAC() {
        return bluetoothMAC;
    }

    public void setBluetoothMAC(List<String> bluetoothMAC) {
        this.bluetoothMAC = bluetoothMAC;
    }

    public ComponentAlert getComponent_alert() {
        return component_alert;
    }

    public void setComponent_alert(ComponentAlert component_alert) {
        this.component_alert = component_alert;
    }

    public String getOrder_accept_factor() {
        return order_accept_factor;
    }

    public void setOrder_accept_factor(String order_accept_factor) {
        this.order_accept_factor = order_accept_factor;
    }

    public int getRookie_order_type() {
        return rookie_order_type;
    }

    public void setRookie_order_type(int rookie_order_type) {
        this.rookie_order_type = rookie_order_type;
    }

    public String getNeed_training_url() {
        return need_training_url;
    }

    public void setNeed_training_url(String need_training_url) {
        this.need_training_url = need_training_url;
    }

    public int getIs_red_packet_order() {
        return is_red_packet_order;
    }

    /**
     * Only 1 counts. getIs_red_packet_order still returns the raw code for other values.
     */
    public boolean isRedPacketOrder() {
        return is_red_packet_order == 1;
    }

    /**
     * True when either of the two label-id constants is in order_label_ids.
     */
    public boolean isMacdonaldOrder() {
        // Guards against a null or empty label list before calling contains, and returns false in
        // that case.
        if (CollectionUtils.isEmpty(order_label_ids)) return false;
        // The int constants are boxed to Integer, so contains compares them by value against the
        // list entries.
        return order_label_ids.contains(ORDER_LABEL_ID_MACDONALD_1) || order_label_ids.contains(ORDER_LABEL_ID_MACDONALD_2);
    }

    public void setIs_red_packet_order(int is_red_packet_order) {
        this.is_red_packet_order = is_red_packet_order;
    }

    public int getOrderBusinessType() {
        return orderBusinessType;
    }

    public void setOrderBusinessType(int orderBusinessType) {
        this.orderBusinessType = orderBusinessType;
    }

    public int getArrive_distance_limit() {
        return arrive_distance_limit;
    }

    public void setArrive_distance_limit(int arrive_distance_limit) {
        this.arrive_distance_limit = arrive_distance_limit;
    }

    public int getFetch_distance_limit() {
        return fetch_distance_limit;
    }

    public void setFetch_distance_limit(int fetch_distance_limit) {
        this.fetch_distance_limit = fetch_distance_limit;
    }

    public int getFetch_mode() {
        return fetch_mode;
    }

    public void setFetch_mode(int fetch_mode) {
        this.fetch_mode = fetch_mode;
    }

    public List<Long> getBatchOperateOrderIds() {
        return batchOperateOrderIds;
    }

    public void setBatchOperateOrderIds(List<Long> batchOperateOrderIds) {
        this.batchOperateOrderIds = batchOperateOrderIds;
    }

    public String getIncome_tip() {
        return income_tip;
    }

    public void setIncome_tip(String income_tip) {
        this.income_tip = income_tip;
    }

    public double getInsurance_fee_reward() {
        return insurance_fee_reward;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    public String getOpen_box_code() {
        return open_box_code;
    }

    public void setOpen_box_code(String open_box_code) {
        this.open_box_code = open_box_code;
    }

    public String getOpen_merchant_id() {
        return open_merchant_id;
    }

    public void setOpen_merchant_id(String open_merchant_id) {
        this.open_merchant_id = open_merchant_id;
    }

    /**
     * order_flow_type is matched against 2 here, 3 or 4 in isJdDJOrder, 5 in isKSOrder and 6 in
     * is7RefreshORder. Only isKSOrder can also be true through source_from.
     */
    public boolean isJDMallOrder() {
        return order_flow_type == 2;
    }

    /**
     * Accepts either 3 or 4, so both codes give the same answer.
     */
    public boolean isJdDJOrder() {
        return order_flow_type == 3 || order_flow_type == 4;
    }

    public boolean is7RefreshORder() {
        return order_flow_type == 6;
    }

    /**
     * Same empty-list guard and contains lookup as the label check above, for a single label id.
     */
    public boolean isJdCabinet() {
        return !CollectionUtils.isEmpty(order_label_ids) && order_label_ids.contains(JD_UNMANNED_CABINET);
    }

    /**
     * Looks for the label id declared above its constant. It answers false when the list is null
     * or empty.
     */
    public boolean isJdSecondSend() {
        return !CollectionUtils.isEmpty(order_label_ids) && order_label_ids.contains(JD_SECOND_SEND);
    }

    // 标签292为精准京东服务单
    public boolean isAccurateJdServiceOrder() {
        // Reads the labels through getOrder_label_ids() instead of the field, unlike the sibling
        // checks. A subclass override of that getter therefore changes this result.
        List<Integer> labelIds = getOrder_label_ids();
        if (CollectionUtils.isEmpty(labelIds)) return false;
        for (Integer labelId : labelIds) {
            // Compares each entry's int value with 292 and stops at the first match.
            if (labelId.intValue() == 292) {
                return true;
            }
        }
        return false;
    }

    public ExceptionReportInfoV2 getExceptionReportInfoV2() {
        return exceptionReportInfoV2;
    }

    public void setExceptionReportInfoV2(ExceptionReportInfoV2 exceptionReportInfoV2) {
        this.exceptionReportInfoV2 = exceptionReportInfoV2;
    }

    public ExceptionReportInfo getExceptionReportInfo() {
        return exceptionReportInfo;
    }

    public void setExceptionReportInfo(ExceptionReportInfo exceptionReportInfo) {
        this.exceptionReportInfo = exceptionReportInfo;
    }

    public int getFetch_distance() {
        return fetch_distance;
    }

    public void setFetch_distance(int fetch_distance) {
        this.fetch_distance = fetch_distance;
    }

    public ExceptionReportProgress getExceptionReportProgressV2() {
        return exceptionReportProgressV2;
    }

    public void setExceptionReportProgressV2(ExceptionReportProgress exceptionReportProgressV2) {
        this.exceptionReportProgressV2 = exceptionReportProgressV2;
    }

    public long getExceptionTransferReportId() {
        return exceptionTransferReportId;
    }

    public void setExceptionTransferReportId(long exceptionTransferReportId) {
        this.exceptionTransferReportId = exceptionTransferReportId;
    }

    public ExceptionReportProgress getExceptionReportProgress() {
        return exceptionReportProgress;
    }

    public void setExceptionReportProgress(ExceptionReportProgress exceptionReportProgress) {
        this.exceptionReportProgress = exceptionReportProgress;
    }

    public ExceptionReportGuide getExceptionReportGuide() {
        return exceptionReportGuide;
    }

    public void setExceptionReportGuide(ExceptionReportGuide exceptionReportGuide) {
        this.exceptionReportGuide = exceptionReportGuide;
    }


    public boolean getShowFeedback() {
        return showFeedback;
    }


    public int getCan_forward_order() {
        return can_forward_order;
    }

    public void setCan_forward_order(int can_forward_order) {
        this.can_forward_order = can_forward_order;
    }

    public int getReturn_arrive_shop_status() {
        return return_arrive_shop_status;
    }

    public void setReturn_arrive_shop_status(int return_arrive_shop_status) {
        this.return_arrive_shop_status = return_arrive_shop_status;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public UpdateOrderInfo getUpdateOrderInfo() {
        return updateOrderInfo;
    }

    public void setUpdateOrderInfo(UpdateOrderInfo updateOrderInfo) {
        this.updateOrderInfo = updateOrderInfo;
    }

    public Integer getAcceptWay() {
        return acceptWay;
    }

    public void setAcceptWay(Integer acceptWay) {
        this.acceptWay = acceptWay;
    }

    public ProcessActionButton getMainButton() {
        return mainButton;
    }

    public void setMainButton(ProcessActionButton mainButton) {
        this.mainButton = mainButton;
    }

    public boolean isInShopProcess() {
        return inShopProcess;
    }

    public void setInShopProcess(boolean inShopProcess) {
        this.inShopProcess = inShopProcess;
    }

    public ProcessActionButton getSubButton() {
        return subButton;
    }

    public void setSubButton(ProcessActionButton subButton) {
        this.subButton = subButton;
    }

    public JDFreshOrder getJd_fresh_order() {
        return jd_fresh_order;
    }

    public void setJd_fresh_order(JDFreshOrder jd_fresh_order) {
        this.jd_fresh_order = jd_fresh_order;
    }

    public int getJd_fresh_type() {
        return jd_fresh_type;
    }

    public void setJd_fresh_type(int jd_fresh_type) {
        this.jd_fresh_type = jd_fresh_type;
    }

    public int getCountdown_threshold() {
        return countdown_threshold;
    }

    public void setCountdown_threshold(int countdown_threshold) {
        this.countdown_threshold = countdown_threshold;
    }

    public boolean isRainbowBarV2Switch() {
        return rainbowBarV2Switch;
    }

    public void setRainbowBarV2Switch(boolean rainbowBarV2Switch) {
        this.rainbowBarV2Switch = rainbowBarV2Switch;
    }

    public List<RainbowBarInfo> getRainbowBarList() {
        return rainbowBarList;
    }

    public void setRainbowBarList(List<RainbowBarInfo> rainbowBarList) {
        this.rainbowBarList = rainbowBarList;
    }


    public List<DesignationCondition> getDesignations() {
        return designations;
    }

    public void setDesignations(List<DesignationCondition> designations) {
        this.designations = designations;
    }

    public ProcessActionSubmitOfflineBean getOfflineBean() {
        return offlineBean;
    }

    public void setOfflineBean(ProcessActionSubmitOfflineBean offlineBean) {
        this.offlineBean = offlineBean;
    }

    public void setSoon_overtime_flag(int soon_overtime_flag) {
        this.soon_overtime_flag = soon_overtime_flag;
    }

    public DeliveryContact getDelivery_contact() {
        return delivery_contact;
    }

    public void setDelivery_contact(DeliveryContact delivery_contact) {
        this.delivery_contact = delivery_contact;
    }

    /**
     * Returns the first non-null entry whose bar type is 1. It returns null when the list is null,
     * empty, or has no such entry. Later entries of type 1 are never returned.
     */
    public CareTipBarInfo getCareTipBar() {
        if (careTipBarInfoList == null || careTipBarInfoList.isEmpty()) {
            return null;
        }
        for (CareTipBarInfo info : careTipBarInfoList) {
            // Null entries are skipped, so a list holding only nulls also gives null.
            if (info != null && info.getBarType() == 1) {
                return info;
            }
        }
        return null;
    }

    public List<CareTipBarInfo> getCareTipBarInfoList() {
        return careTipBarInfoList;
    }

    public void setCareTipBarInfoList(List<CareTipBarInfo> careTipBarInfoList) {
        this.careTipBarInfoList = careTipBarInfoList;
    }

    /**
     * Compares the inherited unique_label_type with 5, and only that value gives true.
     */
    public boolean ifHaveSpecialOrder() {
        return unique_label_type == 5;
    }

    public int getFinish_distance_limit() {
        return finish_distance_limit;
    }

    public void setFinish_distance_limit(int finish_distance_limit) {
        this.finish_distance_limit = finish_distance_limit;
    }

    /**
     * The field is named isFromScan, while the setter is setFromScan.
     */
    public boolean isFromScan() {
        return isFromScan;
    }

    public void setFromScan(boolean fromScan) {
        isFromScan = fromScan;
    }

    public String getJkcTaskListUrl() {
        return jkcTaskListUrl;
    }

    public void setJkcTaskListUrl(String jkcTaskListUrl) {
        this.jkcTaskListUrl = jkcTaskListUrl;
    }

    public String getOrderLabelTips() {
        return orderLabelTips;
    }

    public void setOrderLabelTips(String orderLabelTips) {
        this.orderLabelTips = orderLabelTips;
    }

    public int getScore_label_position() {
        return score_label_position;
    }

    public void setScore_label_position(int score_label_position) {
        this.score_label_position = score_label_position;
    }

    public boolean is3cSelfPickUp() {
        return is3cSelfPickUp;
    }

    public void setIs3cSelfPickUp(boolean is3cSelfPickUp) {
        this.is3cSelfPickUp = is3cSelfPickUp;
    }

    public HearLossVoiceCallInfo getHearLossInfo() {
        return hearLossInfo;
    }

    public void setHearLossInfo(HearLossVoiceCallInfo hearLossInfo) {
        this.hearLossInfo = hearLossInfo;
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

    public int getDisplayDemandTime() {
        return displayDemandTime;
    }

    public void setDisplayDemandTime(int displayDemandTime) {
        this.displayDemandTime = displayDemandTime;
    }

    public String getDynamic_order_time_limit_string() {
        return dynamic_order_time_limit_string;
    }

    public void setDynamic_order_time_limit_string(String dynamic_order_time_limit_string) {
        this.dynamic_order_time_limit_string = dynamic_order_time_limit_string;
    }

    /**
     * Returns the stored seconds value as is. The millisecond getter below reads a separate field.
     */
    public long getOrder_time_limit_second() {
        return order_time_limit_second;
    }

    public void setOrder_time_limit_second(long order_time_limit_second) {
        this.order_time_limit_second = order_time_limit_second;
    }

    public long getOrder_time_limit_second_mill() {
        return order_time_limit_second_mill;
    }

    public void setOrder_time_limit_second_mill(long order_time_limit_second_mill) {
        this.order_time_limit_second_mill = order_time_limit_second_mill;
    }

    public String getOrder_time_limit_string_color() {
        return order_time_limit_string_color;
    }

    public void setOrder_time_limit_string_color(String order_time_limit_string_color) {
        this.order_time_limit_string_color = order_time_limit_string_color;
    }

    public String getOrder_time_limit_suffix() {
        return order_time_limit_suffix;
    }

    public void setOrder_time_limit_suffix(String order_time_limit_suffix) {
        this.order_time_limit_suffix = order_time_limit_suffix;
    }

    public String getOrigin_order_time_limit_string() {
        return origin_order_time_limit_string;
    }

    public void setOrigin_order_time_limit_string(String origin_order_time_limit_string) {
        this.origin_order_time_limit_string = origin_order_time_limit_string;
    }

    public String getPlate_number() {
        return plate_number;
    }

    public void setPlate_number(String plate_number) {
        this.plate_number = plate_number;
    }

    public String getTransporter_status_result_name() {
        return transporter_status_result_name;
    }

    public void setTransporter_status_result_name(String transporter_status_result_name) {
        this.transporter_status_result_name = transporter_status_result_name;
    }

    /**
     * True only when the inherited need-arrive-shop flag is 1 and the arrived flag is 0. For
     * example, (1,0) gives true, while (1,1), (0,0) and (0,1) give false.
     */
    public boolean needArrive() {
        return getNeed_arrive_shop() == 1 && getIs_arrive_shop() == 0;
    }

    /**
     * The arrived counterpart of needArrive: the need flag is 1 and the arrived flag is also 1.
     * For any pair of values, at most one of the two checks is true. When the need flag is not 1,
     * both are false.
     */
    public boolean needArriveAndIsArriveShop() {
        return getNeed_arrive_shop() == 1 && getIs_arrive_shop() == 1;
    }
}
