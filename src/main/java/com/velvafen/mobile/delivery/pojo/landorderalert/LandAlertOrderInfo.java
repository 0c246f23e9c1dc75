/*
 * Holds one order shown in an order alert: supplier and receiver coordinates, names, phones and
 * addresses, receiver distance, expected income, tags, rich info text and time limits. It also
 * serves as an IFetchOrder by mapping that interface onto the same fields. The id is orderId, the
 * receiver address and position come from the receiver fields, and the order status is always -1.
 * The distance to the supplier exists in two forms. One is a stored value that callers set, and
 * the other is computed on demand from the phone's position. Being Serializable, it can be passed
 * whole together with its nested TimeLimitInfo.
 */
package com.velvafen.mobile.delivery.pojo.landorderalert;

import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.Tag;
import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.android.utils.GeocodeUtils;
import com.pelbeza.commons.pojo.PhoneInfo;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LandAlertOrderInfo implements IFetchOrder, Serializable {

    /**
     * logId is kept apart from orderId; only orderId serves as the card id and as the IFetchOrder
     * id.
     */
    private long logId;
    private long orderId;
    private double supplier_lng;
    private double supplier_lat;
    private String supplier_address;
    private String supplier_phone;
    private String supplier_name;
    double receiver_lng;
    private double receiver_lat;
    private String receiver_address;
    private String receiver_phone;
    private String receiver_name;
    private int receiver_distance;
    private double expect_income;
    private String order_rich_info;
    /**
     * Serializing this object also serializes display_tags, time_limit_info and dotBundle when
     * they are non-null, so those types and the list must be serializable too.
     */
    private List<Tag> display_tags;
    private TimeLimitInfo time_limit_info;
    private DotBundle dotBundle;

    /**
     * Set by callers; supplierDistanceBetweenYou computes a fresh value and never writes it here.
     */
    private float distanceBetweenYouAndSupplier;

    public DotBundle getDotBundle() {
        return dotBundle;
    }

    public void setDotBundle(DotBundle dotBundle) {
        this.dotBundle = dotBundle;
    }

    /**
     * Returns the same value as getOrderId and getId, so two cards for one order share an id.
     */
    public long getUniqueCardId() {
        return orderId;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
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

    public String getSupplier_address() {
        return supplier_address;
    }

    public void setSupplier_address(String supplier_address) {
        this.supplier_address = supplier_address;
    }

    public String getSupplier_phone() {
        return supplier_phone;
    }

    public void setSupplier_phone(String supplier_phone) {
        this.supplier_phone = supplier_phone;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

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

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public int getReceiver_distance() {
        return receiver_distance;
    }

    public void setReceiver_distance(int receiver_distance) {
        this.receiver_distance = receiver_distance;
    }

    public double getExpect_income() {
        return expect_income;
    }

    public void setExpect_income(double expect_income) {
        this.expect_income = expect_income;
    }

    public List<Tag> getDisplay_tags() {
        return display_tags;
    }

    public void setDisplay_tags(List<Tag> display_tags) {
        this.display_tags = display_tags;
    }

    public String getOrder_rich_info() {
        return order_rich_info;
    }

    public void setOrder_rich_info(String order_rich_info) {
        this.order_rich_info = order_rich_info;
    }

    public TimeLimitInfo getTime_limit_info() {
        return time_limit_info;
    }

    public void setTime_limit_info(TimeLimitInfo time_limit_info) {
        this.time_limit_info = time_limit_info;
    }

    @Override
    public long getId() {
        return orderId;
    }

    @Nullable
    @Override
    public String getReceiverAddress() {
        // Delegates to the getter, so it returns null when no receiver address was set.
        return getReceiver_address();
    }

    @Override
    public double getReceiverLat() {
        return receiver_lat;
    }

    @Override
    public double getReceiverLng() {
        return receiver_lng;
    }

    /**
     * Always -1 for this type, whatever the order's data holds.
     */
    @Override
    public int getOrderStatus() {
        return -1;
    }

    public float getDistanceBetweenYouAndSupplier() {
        return distanceBetweenYouAndSupplier;
    }

    public void setDistanceBetweenYouAndSupplier(float distanceBetweenYouAndSupplier) {
        this.distanceBetweenYouAndSupplier = distanceBetweenYouAndSupplier;
    }

    /**
     * Computes, on each call, the distance from the phone's position in PhoneInfo.lat and
     * PhoneInfo.lng to the supplier, using GeocodeUtils. A null result becomes 0f, so this never
     * returns null, and 0 may mean either no result or the same spot. Example: a calculated 1250
     * is returned as 1250.0f.
     */
    public Float supplierDistanceBetweenYou(){
        Integer distance = GeocodeUtils.calculateDistanceSync(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng());
        if (distance != null) {
            return distance.floatValue();
        } else {
            return 0f;
        }
    }

    /**
     * Static nested, so it serializes without an outer instance; it holds three time-limit display
     * strings, each null until set.
     */
    public static class TimeLimitInfo implements Serializable {

        private String time_limit_string;
        private String fetch_time_limit_string;
        private String finish_time_limit_string;

        public String getTime_limit_string() {
            return time_limit_string;
        }

        public void setTime_limit_string(String time_limit_string) {
            this.time_limit_string = time_limit_string;
        }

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
    }
}
