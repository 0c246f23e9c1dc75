/*
 * Adapts a zone delivery order to the DisplayOrder contract. Most getters return fields inherited
 * from DisplayOrder without change, and many others return fixed null, 0, false or true values for
 * data this order type does not carry. Distances to the supplier and receiver are measured from
 * the device position in PhoneInfo.lat and PhoneInfo.lng through GeocodeUtils, either
 * synchronously or through a callback. Getters that read nodeTimeInfo, originMarkInfo or
 * incomeInfo dereference them directly, so those objects must be set before such calls or a
 * NullPointerException follows.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.android.pojo.InformReasons;
import com.velvafen.mobile.android.pojo.JDCantDeliverReason;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.android.pojo.jdconfig.PackageInfo;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.util.List;

public class ZoneDisplayOrder extends DisplayOrder {
    @Override
    public int getOrderType() {
        // Fixed type code 2 for every instance, whatever its data.
        return 2;
    }

    @Override
    public AttractNewUserInfo getAttract_new_user_info() {
        return null;
    }

    @Override
    public int getOrder_status() {
        // Returns deliveryStatus as is, with no mapping to other status codes.
        return deliveryStatus;
    }

    @Override
    public long getId() {
        return deliveryId;
    }

    @Override
    public boolean isHelpBuyOrder() {
        return false;
    }

    @Override
    public boolean isFromScan() {
        return false;
    }

    @Override
    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    @Override
    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }

    @Override
    public IDeliveryProcess getOrder_process_info() {
        return this.deliveryProcess;
    }

    @Override
    public String getSupplier_address() {
        return supplierAddress;
    }

    @Override
    public double getSupplier_lat() {
        return supplierLat;
    }

    @Override
    public double getSupplier_lng() {
        return supplierLng;
    }

    @Override
    public String getSupplier_phone() {
        return supplierPhone;
    }

    @Override
    public String getSupplier_name() {
        return supplierName;
    }

    @Override
    public String getReceiver_address() {
        return receiverAddress;
    }

    @Override
    public double getReceiver_lat() {
        return receiverLat;
    }

    @Override
    public double getReceiver_lng() {
        return receiverLng;
    }

    @Override
    public String getReceiver_phone() {
        return receiverPhone;
    }

    @Override
    public String getReceiver_name() {
        return this.receiverName;
    }

    @Override
    public float receiverDistanceBetweenYou() {
        // Blocks until GeocodeUtils returns a distance from the device position to the receiver; a
        // null result becomes 0, so 0 means both unknown and zero distance. An Integer of 1250
        // comes back as 1250.0f.
        Integer dis = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, receiverLat, receiverLng);
        if (dis != null)
            return dis;
        return 0;
    }

    @Override
    public void receiverDistanceBetweenYou(GeocodeUtils.DistanceCallback li) {
        // The asynchronous form returns nothing and delivers the distance to li instead.
        GeocodeUtils
                .calculateDistance(PhoneInfo.lat, PhoneInfo.lng, receiverLat, receiverLng, li);
    }

    @Override
    public float supplierDistanceBetweenYou() {
        // Same calculation as for the receiver, using the supplier coordinates; null also maps to
        // 0.
        Integer dis = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, supplierLat, supplierLng);
        if (dis != null)
            return dis;
        return 0;
    }

    @Override
    public void supplierDistanceBetweenYou(GeocodeUtils.DistanceCallback li) {
        // Asynchronous supplier distance, delivered through li.
        GeocodeUtils
                .calculateDistance(PhoneInfo.lat, PhoneInfo.lng, supplierLat, supplierLng, li);
    }

    @Override
    public boolean needArrive() {
        // Fixed true, independent of getNeed_arrive_shop and getIs_arrive_shop, which both report
        // 0.
        return true;
    }

    @Override
    public String getPhotoFilePath() {
        return photoFilePath;
    }

    @Override
    public ContactSituationInfo getContact_situation_info() {
        // Builds a new empty ContactSituationInfo on every call, so the result is never null and
        // changes to it are not kept.
        return new ContactSituationInfo();
    }

    @Override
    public String getTask_order_over_time_allowance() {
        return null;
    }

    @Override
    public long getTaskId() {
        return this.taskId;
    }

    /**
     * The order number is exposed here; getJd_order_no below returns null, so code that needs
     * jdOrderNo must call this method.
     */
    public String getJdConfirmNo() {
        return this.jdOrderNo;
    }

    @Override
    public ComponentAlert getComponent_alert() {
        return null;
    }

    @Override
    public boolean isKSOrder() {
        return false;
    }

    @Override
    public int getNeed_arrive_shop() {
        return 0;
    }

    @Override
    public int getIs_arrive_shop() {
        return 0;
    }

    @Override
    public long getDemand_deliver_time() {
        return 0;
    }

    @Override
    public long getDemand_arrive_time() {
        return 0;
    }

    @Override
    public long getActual_finish_time() {
        // Finish, accept and fetch times come from nodeTimeInfo, while the arrive time is fixed at
        // 0.
        return nodeTimeInfo.getActualFinishTime();
    }

    @Override
    public long getAccept_time() {
        return nodeTimeInfo.getAcceptTime();
    }

    @Override
    public long getActual_arrive_time() {
        return 0;
    }

    @Override
    public long getActual_fetch_time() {
        return nodeTimeInfo.getActualFetchTime();
    }

    @Override
    public String getSource_from() {
        return null;
    }

    @Override
    public boolean isAccurateJdServiceOrder() {
        return false;
    }

    @Override
    public int getOrder_flow_type() {
        return 0;
    }

    @Override
    public String getOrigin_mark() {
        // All three origin-mark getters read originMarkInfo, which must be non-null.
        return originMarkInfo.getOriginMark();
    }

    @Override
    public String getOrigin_mark_icon() {
        return originMarkInfo.getOriginMarkIcon();
    }

    @Override
    public String getOrigin_mark_no() {
        return originMarkInfo.getOriginMarkNo();
    }

    @Override
    public String getOrder_time_limit_string() {
        return this.timeLimitDesc;
    }

    @Override
    public String getOrder_guide_url() {
        return null;
    }

    @Override
    public boolean isRedPacketOrder() {
        return false;
    }

    @Override
    public int getCancel_process() {
        return 0;
    }

    @Override
    public OrderAdditionalRemark getOrder_additional_remark() {
        return null;
    }

    @Override
    public boolean isPayed() {
        // Fixed true for every instance, regardless of pay_type; isPrePay reads pay_type
        // separately.
        return true;
    }

    @Override
    public double getOrder_value() {
        return 0;
    }

    @Override
    public float getOrder_weight() {
        // Weight comes from deliveryWeight, while getOrder_value stays 0.
        return deliveryWeight;
    }

    @Override
    public String getOrder_info() {
        return deliveryRemark;
    }

    @Override
    public List<CargoInfo> getGoods_list() {
        return null;
    }

    @Override
    public boolean isSameCityOrder() {
        return true;
    }

    @Override
    public List<String> getReceipt_url_list() {
        // Returns the photoUrls list reference itself, so changes made by the caller affect this
        // order.
        return this.photoUrls;
    }

    @Override
    public String getJd_order_no() {
        // Always null for this type; the number is available through getJdConfirmNo.
        return null;
    }

    @Override
    public double getExpect_income() {
        // Both income getters read incomeInfo, which must be non-null.
        return incomeInfo.getExpectIncome();
    }

    @Override
    public double getReal_income() {
        return incomeInfo.getRealIncome();
    }

    @Override
    public int getIs_order_settled() {
        return 0;
    }

    @Override
    public String getSupplier_pic_url() {
        return null;
    }

    public List<InformReasons> getInform_reasons() {
        // null rather than an empty list, as for the failure-reason getters below, so callers must
        // check for null before iterating.
        return null;
    }

    @Override
    public OrderTimeLimitProtectInfo getOrder_time_limit_protect_info() {
        return null;
    }

    @Override
    public List<Tag> getDisplay_tags() {
        return null;
    }

    @Override
    public int getUnique_label_type() {
        return 0;
    }


    public Integer getOrder_delivery_failed_reasons_display_mode() {
        return null;
    }


    public List<DeliveryFailedReason> getOrder_delivery_failed_reasons_groups() {
        return null;
    }


    @Override
    public boolean isJdDJOrder() {
        return false;
    }


    public boolean is7RefreshORder() {
        return false;
    }

    @Override
    public boolean isJDMallOrder() {
        return false;
    }

    @Override
    public int getHas_complaint() {
        return 0;
    }

    public List<JDCantDeliverReason> getOrder_delivery_failed_reasons() {
        return null;
    }

    public String getJdExpressCargoVolume() {
        return cargoVolume;
    }

    public String getJdExpressCargoType() {
        return cargoType;
    }

    /**
     * A double here, while MaterialsDetail holds the cargo total as a String.
     */
    public double getJdExpressCargoTotalAmount() {
        return cargoTotalAmount;
    }

    public List<PackageInfo> getJdExpressPkgInfo() {
        // Returns the packageInfos field itself, which may be null.
        return packageInfos;
    }

    @Override
    public boolean canCancel() {
        // True only when order_can_cancel equals 1; 0, 2 or any other value gives false.
        return order_can_cancel == 1;
    }

    @Override
    public int getAbnormalDeliveryStatus() {
        // Returns the raw abnormal_delivery code without interpreting it.
        return abnormal_delivery;
    }

    @Override
    public int getDelivery_Failed_Status() {
        return delivery_failed_status;
    }

    @Override
    public boolean isSupportInShopTransfer() {
        // Same rule as canCancel: only transfer_order equal to 1 enables transfer.
        return transfer_order == 1;
    }

    @Override
    public long getSupplierId() {
        return supplier_id;
    }

    @Override
    public boolean isPrePay() {
        // Only pay_type equal to 1 counts as prepay; every other value returns false.
        return pay_type == 1;
    }
}
