/*
 * Abstract, serializable order record that holds every order attribute as a public field, so any
 * screen can read it. Subclasses implement the IOrderDetail accessors on top of these fields.
 * Several values appear twice, once in snake_case and once in camelCase (receiver_lat and
 * receiverLat, supplier_name and supplierName). These are separate fields, and nothing here keeps
 * them in step. The list fields start as empty lists, so readers see an empty list rather than
 * null unless something assigns null.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.AttractNewUserInfo;
import com.velvafen.mobile.delivery.pojo.ContactSituationInfo;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo;
import com.velvafen.mobile.delivery.pojo.Tag;

import com.velvafen.mobile.android.activity.orderdetail.IOrderDetail;
import com.velvafen.mobile.delivery.pojo.landdelivery.OrderDetailSiteInfo;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.ComponentAlert;
import com.velvafen.mobile.android.pojo.v2.OrderProcessInfo;
import com.velvafen.mobile.android.pojo.zone.DeliveryProcess;
import com.velvafen.mobile.android.pojo.zone.IncomeInfo;
import com.velvafen.mobile.android.pojo.zone.NodeTimeInfo;
import com.velvafen.mobile.android.pojo.zone.OriginMarkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class DisplayOrder implements Serializable, IOrderDetail {
  /**
   * Matches the value that RawDisplayOrder.getOrderType returns.
   */
  public static final int TYPE_ORDER = 1;
  @Deprecated public static final int TYPE_ZONE_ORDER = 2;
  /**
   * A fixed id keeps serialized instances readable after edits, as long as the field changes stay
   * compatible.
   */
  private static final long serialVersionUID = 2889326468525388809L;
  public int abnormal_delivery;//异常交付状态
  public float order_weight;
  //订单重量
  public String order_info;
  public String jd_order_no;
  public float order_value;
  public boolean isFromScan;
  public long deliveryId;
  //物流id
  public int deliveryStatus;

  /**
   * RawDisplayOrder reads 2 as paid (isPayed) and 1 as prepaid (isPrePay).
   */
  public int pay_type;
  //订单支付类型
  public String deliveryRemark;
  //订单备注

  public String supplier_address;
  public double supplier_lat;
  public double supplier_lng;
  public String supplier_phone;
  public String supplier_name;
  public String supplier_pic_url;
  public String receiver_address;
  //收货地址
  public double receiver_lat;
  //收货地址的纬度
  public double receiver_lng;
  public String receiver_phone;
  public String receiver_name;
  public float receiver_distance;
  /**
   * Raw ArrayList is assigned to a typed list; it starts empty.
   */
  public List<String> photoUrls = new ArrayList();
  /**
   * canCancel is true only for the value 1.
   */
  public int order_can_cancel;
  //是否支持取消订单
  public int delivery_failed_status;
  public String dynamic_order_time_limit_string;
  //时效性描述
  public int unique_label_type;
  //标签的类型
  public int cancel_second_confirm;
  //是否需要二次确认
  public int can_forward_order;
  public ComponentAlert component_alert;
  //组件提醒化
  public AttractNewUserInfo attract_new_user_info;
  //拉新用户的信息

  public String order_status_string;
  //配送单状态名字
  public String order_cancel_reason;    //配送单取消的原因
  public String fetch_code;            //到店取货码
  public int is_arrive_shop;            //是否到店
  public int cancel_process;            //取消订单的流程
  public String order_accept_factor;
  /**
   * Stored only; nothing in this class reads it.
   */
  public int order_delivery_failed_finish_strategy;
  public float deliveryWeight;
  //物流重量
  public int has_complaint;
  public int confirm_content_type;
  public long finish_time;
  public int transfer_order;//是否支持 转运订单 1支持， 0不支持
  public long supplier_id;//商家id
  /**
   * Defaults to an empty string, so getTask_order_over_time_allowance returns non-null until
   * reassigned.
   */
  public String task_order_over_time_allowance = "";
  public int is_order_settled;//订单结算状态
  public int is_red_packet_order;//是否是红包订单
  public String order_guide_url;//跳转配送指南的url
  public String origin_order_time_limit_string;    //原订单时效性
  public OrderAdditionalRemark order_additional_remark;
  /**
   * RawDisplayOrder.needArrive is true only when this is 1 and is_arrive_shop is 0.
   */
  public int need_arrive_shop;
  /**
   * RawDisplayOrder tests the values 2, 3, 4, 5 and 6, each in its own order-kind check.
   */
  public int order_flow_type;
  public List<Tag> tags = new ArrayList();
  public List<Tag> display_tags = new ArrayList();
  public List<CargoInfo> cargo_list = new ArrayList<>();

  public List<CargoInfo> goods_list = new ArrayList<>();   //订单的货物信息

  public List<String> receipt_url_list = new ArrayList<>();

  public OrderProcessInfo order_process_info; //流程信息

  public double expect_income; //预计收入

  public double real_income;   //实际收入

  public double earnings;

  public String source_from;   //订单来源

  public long id;
  public long expect_finish_start_time;
  public long expect_finish_end_time;
  public int order_status;
  /**
   * RawDisplayOrder reads 3 as a same-city order and 5 as a help-buy order.
   */
  public int order_type;
  public long accept_time;
  public String timeLimitDesc;
  /**
   * The camelCase receiver and supplier fields are not what RawDisplayOrder's getters return;
   * those read the snake_case fields above.
   */
  public double receiverLat;
  public double receiverLng;
  public String receiverPhone;
  public String receiverName;
  public String receiverAddress;
  public float receiverDistance;
  public long expect_finish_time;
  public String jdOrderNo;
  public long expect_fetch_time;
  public long actual_arrive_time;
  public long actual_fetch_time;
  public String supplierName;
  public String supplierPhone;
  public double supplierLat;
  public double supplierLng;
  public String supplierAddress;
  /**
   * Unlike the camelCase fields above, this one is read and written through RawDisplayOrder's
   * getter and setter.
   */
  public float distanceBetweenYouAndSupplier;
  public long actual_finish_time;

  /**
   * Declared int but widened to long by RawDisplayOrder's getter.
   */
  public int demand_deliver_time; //预计送达时间

  public int demand_arrive_time; //预计到店取货时间

  public String sign_type;
  public String origin_mark;
  public String origin_mark_icon;
  public String origin_mark_no;
  public String photoFilePath;
  public ContactSituationInfo contact_situation_info;
  public double insurance_fee_reward; //保险费收入
  public double tips;
  public int rookie_order_type;
  /**
   * Starts as null, not as an empty list. RawDisplayOrder scans it for the label 292.
   */
  public List<Integer> order_label_ids;
  public NodeTimeInfo nodeTimeInfo;
  public OriginMarkInfo originMarkInfo;
  public IncomeInfo incomeInfo;
  public DeliveryProcess deliveryProcess;
  public String cargoVolume;
  public String cargoType;
  public double cargoTotalAmount;
  /**
   * Starts as null, unlike the list fields initialized above.
   */
  public List<com.velvafen.mobile.android.pojo.jdconfig.PackageInfo> packageInfos;
  public String order_time_limit_string;
  /**
   * Starts at -1 rather than 0, and getTaskId returns it unchanged.
   */
  public long taskId = -1L;
  public OrderTimeLimitProtectInfo order_time_limit_protect_info;
  /**
   * Defaults are taskSource 1, fetchType 0 and needCodePay false.
   */
  public int taskSource = 1;
  public int fetchType = 0;
  public OrderDetailSiteInfo convenient_site;
  public String need_training_url;
  public boolean needCodePay = false;
}
