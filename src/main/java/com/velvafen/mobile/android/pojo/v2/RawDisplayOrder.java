/*
 * Concrete order type that answers the IOrderDetail queries from DisplayOrder's public fields.
 * Most methods return a field unchanged. The boolean checks compare numeric codes such as
 * order_type, order_flow_type, pay_type and the arrival flags against fixed values. The distance
 * methods measure from the phone's stored position (PhoneInfo.lat and lng) to the supplier or the
 * receiver through GeocodeUtils. Each distance comes in a blocking form that returns a number and
 * a callback form that returns nothing.
 */
package com.velvafen.mobile.android.pojo.v2;

import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.android.pojo.DisplayOrder;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.CollectionUtil;

import java.util.Iterator;
import java.util.List;

public class RawDisplayOrder extends DisplayOrder {
  /**
   * pay_type value meaning paid; isPrePay compares against 1 instead.
   */
  public static final int ORDER_PAY_STATUS_PAYED = 2;

  @Override public int getOrderType() {
    // Always 1, the same value as DisplayOrder.TYPE_ORDER.
    return 1;
  }

  @Override public AttractNewUserInfo getAttract_new_user_info() {
    return attract_new_user_info;
  }

  @Override public int getOrder_status() {
    return order_status;
  }

  @Override public long getId() {
    return id;
  }

  @Override public boolean isHelpBuyOrder() {
    return order_type == 5; //代买
  }

  @Override public boolean isFromScan() {
    return isFromScan;
  }

  @Override public float getDistanceBetweenYouAndSupplier() {
    return distanceBetweenYouAndSupplier;
  }

  @Override public void setDistanceBetweenYouAndSupplier(float distance) {
    distanceBetweenYouAndSupplier = distance;
  }

  /**
   * The field is an OrderProcessInfo, returned here through the IDeliveryProcess interface.
   */
  @Override public IDeliveryProcess getOrder_process_info() {
    return order_process_info;
  }

  @Override public String getSupplier_address() {
    return supplier_address;
  }

  @Override public double getSupplier_lat() {
    return supplier_lat;
  }

  @Override public double getSupplier_lng() {
    return supplier_lng;
  }

  @Override public String getSupplier_phone() {
    return supplier_phone;
  }

  @Override public String getSupplier_name() {
    return supplier_name;
  }

  @Override public String getReceiver_address() {
    return receiver_address;
  }

  @Override public double getReceiver_lat() {
    return receiver_lat;
  }

  @Override public double getReceiver_lng() {
    return receiver_lng;
  }

  @Override public String getReceiver_phone() {
    return receiver_phone;
  }

  @Override public String getReceiver_name() {
    return receiver_name;
  }

  @Override public float receiverDistanceBetweenYou() {
    // Uses the blocking lookup. A null result becomes 0, so "unknown" and "zero distance" look the
    // same to callers. A result of 1500 comes back as 1500.0f.
    Integer result = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng());
    return (result != null ? result.intValue() : 0);
  }

  /**
   * Same endpoints as above, but the distance reaches the caller through the callback instead of a
   * return value.
   */
  @Override public void receiverDistanceBetweenYou(GeocodeUtils.DistanceCallback callback) {
    GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng(), callback);
  }

  @Override public float supplierDistanceBetweenYou() {
    Integer result = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng());
    return (result != null ? result.intValue() : 0);
  }

  @Override public void supplierDistanceBetweenYou(GeocodeUtils.DistanceCallback callback) {
    GeocodeUtils.calculateDistance(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng(),
        callback);
  }

  @Override public boolean needArrive() {
    // True only when an arrival is required (1) and has not happened (0). With need 1 and
    // is_arrive 1 it is false, and with need 0 it is always false.
    return getNeed_arrive_shop() == 1 && getIs_arrive_shop() == 0;
  }

  @Override public String getPhotoFilePath() {
    return photoFilePath;
  }

  @Override public ContactSituationInfo getContact_situation_info() {
    return contact_situation_info;
  }

  @Override public String getTask_order_over_time_allowance() {
    return task_order_over_time_allowance;
  }

  @Override public long getTaskId() {
    return taskId;
  }

  public String getJdConfirmNo() {
    // Always null for this order type.
    return null;
  }

  @Override public ComponentAlert getComponent_alert() {
    return component_alert;
  }

  @Override public boolean isKSOrder() {
    // True for flow type 5, or when source_from equals "TOC-WX". Calling equals on the constant
    // means a null source_from just gives false.
    return order_flow_type == 5 || "TOC-WX".equals(source_from);
  }

  @Override public int getNeed_arrive_shop() {
    return need_arrive_shop;
  }

  @Override public int getIs_arrive_shop() {
    return is_arrive_shop;
  }

  @Override public long getDemand_deliver_time() {
    // The int field is widened to long; the same holds for getDemand_arrive_time below.
    return demand_deliver_time;
  }

  @Override public long getDemand_arrive_time() {
    return demand_arrive_time;
  }

  @Override public long getActual_finish_time() {
    return actual_finish_time;
  }

  @Override public long getAccept_time() {
    return accept_time;
  }

  @Override public long getActual_arrive_time() {
    return actual_arrive_time;
  }

  @Override public long getActual_fetch_time() {
    return actual_fetch_time;
  }

  @Override public String getSource_from() {
    return source_from;
  }

  @Override public boolean isAccurateJdServiceOrder() {
    // Null and empty lists both give false. Otherwise the loop returns true at the first element
    // equal to 292, and false once the iterator runs out. For example, [5, 292] gives true and [5,
    // 7] gives false.
    List<Integer> labelIds = order_label_ids;
    if (!CollectionUtil.isEmpty(labelIds)) {
      Iterator<Integer> iterator = labelIds.iterator();
      do {
        if (!iterator.hasNext()) {
          return false;
        }
      } while (iterator.next().intValue() != 292);
      return true;
    }
    return false;
  }

  @Override public int getOrder_flow_type() {
    return order_flow_type;
  }

  @Override public String getOrigin_mark() {
    return origin_mark;
  }

  @Override public String getOrigin_mark_icon() {
    return origin_mark_icon;
  }

  @Override public String getOrigin_mark_no() {
    return origin_mark_no;
  }

  @Override public String getOrder_time_limit_string() {
    return order_time_limit_string;
  }

  @Override public String getOrder_guide_url() {
    return order_guide_url;
  }

  @Override public boolean isRedPacketOrder() {
    return is_red_packet_order == 1;
  }

  @Override public int getCancel_process() {
    return cancel_process;
  }

  @Override public OrderAdditionalRemark getOrder_additional_remark() {
    return order_additional_remark;
  }

  @Override public boolean isPayed() {
    return pay_type == ORDER_PAY_STATUS_PAYED;
  }

  @Override public double getOrder_value() {
    // The float field is widened to double.
    return order_value;
  }

  @Override public float getOrder_weight() {
    return order_weight;
  }

  @Override public String getOrder_info() {
    return order_info;
  }

  @Override public List<CargoInfo> getGoods_list() {
    return goods_list;
  }

  @Override public boolean isSameCityOrder() {
    return order_type == 3;
  }

  @Override public List<String> getReceipt_url_list() {
    return receipt_url_list;
  }

  @Override public String getJd_order_no() {
    return jd_order_no;
  }

  @Override public double getExpect_income() {
    return expect_income;
  }

  @Override public double getReal_income() {
    return real_income;
  }

  @Override public int getIs_order_settled() {
    return is_order_settled;
  }

  @Override public String getSupplier_pic_url() {
    return supplier_pic_url;
  }

  @Override public OrderTimeLimitProtectInfo getOrder_time_limit_protect_info() {
    return order_time_limit_protect_info;
  }

  @Override public List<Tag> getDisplay_tags() {
    return display_tags;
  }

  @Override public int getUnique_label_type() {
    return unique_label_type;
  }

  @Override public int getDelivery_Failed_Status() {
    return delivery_failed_status;
  }

  @Override public boolean isJdDJOrder() {
    // Flow types 3 and 4 both count here; 2, 5 and 6 each have their own check.
    return order_flow_type == 3 || order_flow_type == 4;
  }

  /**
   * Not part of the interface; it is true for flow type 6 only.
   */
  public boolean is7RefreshORder() {
    return order_flow_type == 6;
  }

  @Override public boolean isJDMallOrder() {
    return order_flow_type == 2;
  }

  @Override public int getHas_complaint() {
    return has_complaint;
  }

  @Override public boolean isSupportInShopTransfer() {
    // Only the value 1 enables transfer; 0 and any other value disable it.
    return transfer_order == 1;
  }

  @Override public long getSupplierId() {
    return supplier_id;
  }

  @Override public boolean isPrePay() {
    // Compares against 1, whereas isPayed compares against ORDER_PAY_STATUS_PAYED (2).
    return pay_type == 1;
  }

  @Override public int getAbnormalDeliveryStatus() {
    return abnormal_delivery;
  }

  @Override public boolean canCancel() {
    // Only the value 1 allows cancelling; 0 or any other value gives false.
    if (order_can_cancel == 1) {
      return true;
    }
    return false;
  }
}
