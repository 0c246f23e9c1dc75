/*
 * Carries one land package order: supplier and receiver contacts and coordinates, timing fields,
 * fees and income, tags and goods. Beyond its accessors, it derives distances by passing its
 * coordinates, or the device position from PhoneInfo, to DistanceCalculator, with a ride type
 * resolved from order_label_ids. Each distance has a cached synchronous form that yields 0 when
 * nothing is cached and an asynchronous form that reports through a callback. It meets IFetchOrder
 * and TimeCalculator by exposing the id, status, receiver address and coordinates, and a timestamp
 * chosen per stage.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery;

import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.CargoInfo;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.permission.DistanceCalculator;
import app.order.timer.routeplan.TravelModes;
import k.i.g.f.w.p.delivery.TimeCalculator;

import org.jetbrains.annotations.NotNull;

public class LandPackageOrder implements IFetchOrder, TimeCalculator {

    private static final long serialVersionUID = 1L;
    /**
     * Most fields use snake_case names with accessors of the same spelling, such as
     * getSupplier_lat; keep each field and its accessor names in step when editing.
     */
    private long id;
    private String source_from;
    private String jd_order_no;
    private long supplier_id;
    private String supplier_name;
    /**
     * Coordinates are latitude and longitude doubles, passed straight to DistanceCalculator by the
     * distance methods below, latitude before longitude.
     */
    private double supplier_lat;
    private double supplier_lng;
    private String supplier_phone;
    private String supplier_address;
    private String receiver_name;
    private String receiver_phone;
    private double receiver_lat;
    private double receiver_lng;
    private String receiver_address;
    /**
     * A distance supplied with the order; distanceBetween() returns it whenever it is above 0 and
     * only falls back to a cached calculation when it is 0 or negative.
     */
    private float receiver_distance;
    /**
     * Public as well as reachable through getOrderProcessNum and setOrderProcessNum, so direct
     * writes and setter writes change the same value.
     */
    public int orderProcessNum;
    private String order_rich_info;
    /**
     * accept_time, finish_time and update_time are the values calculateTime chooses among;
     * actual_fetch_time and actual_finish_time are only stored and returned here.
     */
    private long accept_time;
    private long actual_fetch_time;
    private long finish_time;
    private long actual_finish_time;
    /**
     * tips and insurance_fee_reward are doubles while real_income, expect_income and
     * additional_price are BigDecimal, so arithmetic mixing them needs an explicit conversion such
     * as BigDecimal.valueOf.
     */
    private double tips;
    private double insurance_fee_reward;
    private float order_weight;
    private int jd_type;
    private int needFetchCode;
    private int order_status;
    private long update_time;
    private String order_status_string;
    private String order_time_limit_string;
    private OrderAdditionalRemark order_additional_remark;
    /**
     * These four lists start as empty ArrayLists, so a fresh order returns empty lists rather than
     * null, though a setter can still replace them with null.
     */
    private List<CargoInfo> goods_list = new ArrayList<>();
    private List<Tag> display_tags = new ArrayList<>();
    private List<String> receipt_url_list = new ArrayList<>();
    private List<Tag> tags = new ArrayList<>();
    private BigDecimal real_income;
    /**
     * pickup_fee_info and pickup_goods_info start as null and change only through their setters.
     */
    private PickupFeeInfoBean pickup_fee_info;
    private PickupGoodsInfoBean pickup_goods_info;
    private int order_type;
    /**
     * Unlike the lists above this one starts as null, and each distance method that calculates
     * passes it to TravelModes.resolveRideType, so that call receives null until the list is set.
     */
    public List<Integer> order_label_ids;
    private int is_into_station;
    private int is_arrive_station;
    private OrderProcessInfo order_process_info;
    private float distanceBetweenYouAndSupplier;
    private TimeLimitInfo time_limit_info;
    private String order_guide_url;
    private String income_desc;
    private int is_delivery_receipt_printed;

    private BigDecimal expect_income;
    private BigDecimal additional_price;
    private Map<Long, Float> distanceMap = new HashMap<>();

    public int getNeedFetchCode() {
        return needFetchCode;
    }

    public void setNeedFetchCode(int needFetchCode) {
        this.needFetchCode = needFetchCode;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public String getJd_order_no() {
        return jd_order_no;
    }

    public void setJd_order_no(String jd_order_no) {
        this.jd_order_no = jd_order_no;
    }

    public long getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(long supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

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

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    public String getSupplier_address() {
        return supplier_address;
    }

    public void setSupplier_address(String supplier_address) {
        this.supplier_address = supplier_address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public double getReceiver_lat() {
        return receiver_lat;
    }

    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {

        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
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

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public float getReceiver_distance() {
        return receiver_distance;
    }

    public void setReceiver_distance(float receiver_distance) {
        this.receiver_distance = receiver_distance;
    }

    /**
     * Interface form of the status; it reads the same order_status field as getOrder_status, so
     * the two always agree.
     */
    @Override
    public int getOrderStatus() {
        return order_status;
    }

    public String getOrder_rich_info() {
        return order_rich_info;
    }

    public void setOrder_rich_info(String order_rich_info) {
        this.order_rich_info = order_rich_info;
    }


    public long getAccept_time() {
        return accept_time;
    }

    public void setAccept_time(long accept_time) {
        this.accept_time = accept_time;
    }

    public long getActual_fetch_time() {
        return actual_fetch_time;
    }

    public void setActual_fetch_time(long actual_fetch_time) {
        this.actual_fetch_time = actual_fetch_time;
    }

    public long getFinish_time() {
        return finish_time;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public long getActual_finish_time() {
        return actual_finish_time;
    }

    public void setActual_finish_time(long actual_finish_time) {
        this.actual_finish_time = actual_finish_time;
    }

    public double getTips() {
        return tips;
    }

    public void setTips(double tips) {
        this.tips = tips;
    }

    public double getInsurance_fee_reward() {
        return insurance_fee_reward;
    }

    public void setInsurance_fee_reward(double insurance_fee_reward) {
        this.insurance_fee_reward = insurance_fee_reward;
    }

    public float getOrder_weight() {
        return order_weight;
    }

    public void setOrder_weight(float order_weight) {
        this.order_weight = order_weight;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getOrder_status_string() {
        return order_status_string;
    }

    public void setOrder_status_string(String order_status_string) {
        this.order_status_string = order_status_string;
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

    public void setOrder_additional_remark(OrderAdditionalRemark order_additional_remark) {
        this.order_additional_remark = order_additional_remark;
    }

    public List<CargoInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CargoInfo> goods_list) {
        this.goods_list = goods_list;
    }


    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public int getJd_type() {
        return jd_type;
    }

    public void setJd_type(int jd_type) {
        this.jd_type = jd_type;
    }

    public BigDecimal getReal_income() {
        return real_income;
    }

    public void setReal_income(BigDecimal real_income) {
        this.real_income = real_income;
    }

    public List<String> getReceipt_url_list() {
        return receipt_url_list;
    }

    public void setReceipt_url_list(List<String> receipt_url_list) {
        this.receipt_url_list = receipt_url_list;
    }

    public PickupFeeInfoBean getPickup_fee_info() {
        return pickup_fee_info;
    }

    public void setPickup_fee_info(PickupFeeInfoBean pickup_fee_info) {
        this.pickup_fee_info = pickup_fee_info;
    }

    public PickupGoodsInfoBean getPickup_goods_info() {
        return pickup_goods_info;
    }

    public void setPickup_goods_info(PickupGoodsInfoBean pickup_goods_info) {
        this.pickup_goods_info = pickup_goods_info;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public List<Tag> getDisplay_tags() {
        return display_tags;
    }

    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    /**
     * These three overrides expose the receiver fields under the names IFetchOrder uses and return
     * the same values as getReceiver_address, getReceiver_lat and getReceiver_lng.
     */
    @NotNull
    @Override
    public String getReceiverAddress() {
        return receiver_address;
    }

    @Override
    public double getReceiverLat() {
        return receiver_lat;
    }

    @Override
    public double getReceiverLng() {
        return receiver_lng;
    }

    public List<Integer> getOrder_label_ids() {
        return order_label_ids;
    }

    public void setOrder_label_ids(List<Integer> order_label_ids) {
        this.order_label_ids = order_label_ids;
    }

    public int getIs_into_station() {
        return is_into_station;
    }

    public void setIs_into_station(int is_into_station) {
        this.is_into_station = is_into_station;
    }

    public int getIs_arrive_station() {
        return is_arrive_station;
    }

    public void setIs_arrive_station(int is_arrive_station) {
        this.is_arrive_station = is_arrive_station;
    }

    public TimeLimitInfo getTime_limit_info() {
        return time_limit_info;
    }

    public void setTime_limit_info(TimeLimitInfo time_limit_info) {
        this.time_limit_info = time_limit_info;
    }

    public String getOrder_guide_url() {
        return order_guide_url;
    }

    public void setOrder_guide_url(String order_guide_url) {
        this.order_guide_url = order_guide_url;
    }

    public int getOrderProcessNum() {
        return orderProcessNum;
    }

    public void setOrderProcessNum(int orderProcessNum) {
        this.orderProcessNum = orderProcessNum;
    }

    public String getIncome_desc() {
        return income_desc;
    }

    public void setIncome_desc(String income_desc) {
        this.income_desc = income_desc;
    }

    public int getIs_delivery_receipt_printed() {
        return is_delivery_receipt_printed;
    }

    public void setIs_delivery_receipt_printed(int is_delivery_receipt_printed) {
        this.is_delivery_receipt_printed = is_delivery_receipt_printed;
    }

    /**
     * Starts an asynchronous distance search and returns at once; the result arrives only through
     * callback. The arguments are the ride type from order_label_ids, then the receiver's latitude
     * and longitude, then the supplier's.
     */
    public void distanceBetween(DistanceCalculator.DistanceCallback callback) {
        DistanceCalculator.asyncWalkDistanceSearch(
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()),
                getReceiver_lat(),
                getReceiver_lng(),
                getSupplier_lat(),
                getSupplier_lng(),
                callback);
    }


    /**
     * Reads a distance from the device position in PhoneInfo to the supplier without starting a
     * search; unlike the async methods, this call passes the ride type last.
     */
    public Float supplierDistanceBetweenYou() {
        Float f = DistanceCalculator.getCachedWalkDistance(
                PhoneInfo.lat,
                PhoneInfo.lng,
                getSupplier_lat(),
                getSupplier_lng(),
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()));
        // A null from the cache is returned as 0, so this method never returns null, and 0 covers
        // both an uncached distance and a zero one.
        return f == null ? 0 : f;
    }


    /**
     * Asynchronous counterpart of the method above: the same device-to-supplier pair is searched
     * and the result goes to callback instead of being read from a cache.
     */
    public void supplierDistanceBetweenYou(DistanceCalculator.DistanceCallback callback) {
        DistanceCalculator.asyncWalkDistanceSearch(
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()),
                PhoneInfo.lat,
                PhoneInfo.lng,
                getSupplier_lat(),
                getSupplier_lng(),
                callback);
    }

    /**
     * Cached distance from the device position to the receiver, following the same null-to-0 rule
     * as supplierDistanceBetweenYou().
     */
    public Float receiverDistanceBetweenYou() {
        Float f = DistanceCalculator.getCachedWalkDistance(
                PhoneInfo.lat,
                PhoneInfo.lng,
                getReceiver_lat(),
                getReceiver_lng(),
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()));
        return f == null ? 0 : f;
    }

    /**
     * Asynchronous search for the device-to-receiver distance, reported to callback.
     */
    public void receiverDistanceBetweenYou(DistanceCalculator.DistanceCallback callback) {
        DistanceCalculator.asyncWalkDistanceSearch(
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()),
                PhoneInfo.lat,
                PhoneInfo.lng,
                getReceiver_lat(),
                getReceiver_lng(),
                callback);
    }

    /**
     * Synchronous receiver-to-supplier distance. Example: with receiver_distance 3.2 it returns
     * 3.2 without touching the cache; with 0 and no cached entry for these coordinates and ride
     * type, it returns 0.
     */
    public float distanceBetween() {
        // a positive distance from the server wins over a local calculation
        if (receiver_distance > 0) {
            return receiver_distance;
        }
        // Puts the receiver first and the supplier second, the same order
        // distanceBetween(callback) uses for its search.
        Float f = DistanceCalculator.getCachedWalkDistance(
                getReceiver_lat(),
                getReceiver_lng(),
                getSupplier_lat(),
                getSupplier_lng(),
                TravelModes.INSTANCE.resolveRideType(getOrder_label_ids()));
        return f == null ? 0 : f;
    }

    public OrderProcessInfo getOrder_process_info() {
        return order_process_info;
    }

    public void setOrder_process_info(OrderProcessInfo order_process_info) {
        this.order_process_info = order_process_info;
    }

    public BigDecimal getExpect_income() {
        return expect_income;
    }

    public void setExpect_income(BigDecimal expect_income) {
        this.expect_income = expect_income;
    }

    public BigDecimal getAdditional_price() {
        return additional_price;
    }

    public void setAdditional_price(BigDecimal additional_price) {
        this.additional_price = additional_price;
    }

    /**
     * Returns the live map, not a copy, so entries a caller puts into it stay on this order.
     */
    public Map<Long, Float> getDistanceMap() {
        return distanceMap;
    }

    /**
     * Only 2 and 4 are singled out, so any new stage number falls through to accept_time; for
     * example, calculateTime(7) returns the same value as calculateTime(0), and that value is 0
     * until accept_time is set.
     */
    @Override
    public long calculateTime(int stage) {
        // stage 2 uses the finish time, stage 4 the update time, any other the accept time
        if (stage == 2) {
            return finish_time;
        } else if (stage == 4) {
            return update_time;
        }
        return accept_time;
    }


    /**
     * A non-static inner class, so each instance is bound to an enclosing LandPackageOrder and
     * cannot be created without one; it holds time-limit strings and two overtime flags.
     */
    public class TimeLimitInfo implements Serializable {
        private String fetch_time_limit_string;
        private String finish_time_limit_string;
        private int is_fetch_overtime;
        private int is_finish_overtime;
        private String time_limit_string;

        public String getFetch_time_limit_string() {
            return fetch_time_limit_string;
        }

        public void setFetch_time_limit_string(String fetch_time_limit_string) {
            this.fetch_time_limit_string = fetch_time_limit_string;
        }

        public String getFinish_time_limit_string() {
            return finish_time_limit_string;
        }

        public void setFinish_time_limit_string(String finish_time_limit_string) {
            this.finish_time_limit_string = finish_time_limit_string;
        }

        public String getTime_limit_string() {
            return time_limit_string;
        }

        public void setTime_limit_string(String time_limit_string) {
            this.time_limit_string = time_limit_string;
        }

        /**
         * The overtime getters are named after their fields, with no get or is prefix, and return
         * the int flag as stored rather than a boolean.
         */
        public int is_fetch_overtime() {
            return is_fetch_overtime;
        }

        public void setIs_fetch_overtime(int is_fetch_overtime) {
            this.is_fetch_overtime = is_fetch_overtime;
        }

        public int is_finish_overtime() {
            return is_finish_overtime;
        }

        public void setIs_finish_overtime(int is_finish_overtime) {
            this.is_finish_overtime = is_finish_overtime;
        }
    }
}
