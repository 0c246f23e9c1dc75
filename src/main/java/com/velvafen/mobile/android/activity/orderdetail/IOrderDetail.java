package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;

import java.util.List;

/**
 * What the order screens read of an order (DisplayOrder implements it; RawDisplayOrder answers each
 * member from the order's server fields).
 */
public interface IOrderDetail {

    int getOrderType();

    AttractNewUserInfo getAttract_new_user_info();

    int getOrder_status();

    long getId();

    boolean isHelpBuyOrder();

    boolean isFromScan();

    float getDistanceBetweenYouAndSupplier();

    void setDistanceBetweenYouAndSupplier(float distance);

    IDeliveryProcess getOrder_process_info();

    String getSupplier_address();

    double getSupplier_lat();

    double getSupplier_lng();

    String getSupplier_phone();

    String getSupplier_name();

    String getReceiver_address();

    double getReceiver_lat();

    double getReceiver_lng();

    String getReceiver_phone();

    String getReceiver_name();

    float receiverDistanceBetweenYou();

    void receiverDistanceBetweenYou(GeocodeUtils.DistanceCallback callback);

    float supplierDistanceBetweenYou();

    void supplierDistanceBetweenYou(GeocodeUtils.DistanceCallback callback);

    boolean needArrive();

    String getPhotoFilePath();

    ContactSituationInfo getContact_situation_info();

    String getTask_order_over_time_allowance();

    long getTaskId();

    ComponentAlert getComponent_alert();

    boolean isKSOrder();

    int getNeed_arrive_shop();

    int getIs_arrive_shop();

    long getDemand_deliver_time();

    long getDemand_arrive_time();

    long getActual_finish_time();

    long getAccept_time();

    long getActual_arrive_time();

    long getActual_fetch_time();

    String getSource_from();

    boolean isAccurateJdServiceOrder();

    int getOrder_flow_type();

    String getOrigin_mark();

    String getOrigin_mark_icon();

    String getOrigin_mark_no();

    String getOrder_time_limit_string();

    String getOrder_guide_url();

    boolean isRedPacketOrder();

    int getCancel_process();

    OrderAdditionalRemark getOrder_additional_remark();

    boolean isPayed();

    double getOrder_value();

    float getOrder_weight();

    String getOrder_info();

    List<CargoInfo> getGoods_list();

    boolean isSameCityOrder();

    List<String> getReceipt_url_list();

    String getJd_order_no();

    double getExpect_income();

    double getReal_income();

    int getIs_order_settled();

    String getSupplier_pic_url();

    OrderTimeLimitProtectInfo getOrder_time_limit_protect_info();

    List<Tag> getDisplay_tags();

    int getUnique_label_type();

    int getDelivery_Failed_Status();

    boolean isJdDJOrder();

    boolean isJDMallOrder();

    int getHas_complaint();

    boolean isSupportInShopTransfer();

    long getSupplierId();

    boolean isPrePay();

    int getAbnormalDeliveryStatus();

    boolean canCancel();
}
