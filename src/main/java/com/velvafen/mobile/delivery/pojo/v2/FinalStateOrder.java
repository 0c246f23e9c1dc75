/*
 * Extends the base order with brand, merchant id, accept and expected-arrival times, an AOI flag,
 * fee, cargo type, fine details and a tip string. Its distance methods take a ride type from the
 * order's label ids and then either start an asynchronous search or read a cached result, both
 * measured from the device position in PhoneInfo to the receiver's or supplier's coordinates. The
 * other helpers derive flags from inherited fields: offline state, order type and label ids.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import com.pelbeza.commons.pojo.PhoneInfo;

import java.io.Serializable;
import java.util.List;

import app.util3.CollectionUtils;
import app.common.permission.DistanceCalculator;
import app.order.timer.routeplan.TravelModes;

public class FinalStateOrder extends BaseOrder {

    /**
     * Fixed at 1, so Java serialization matches streams to this class by this value rather than by
     * a hash computed from its members.
     */
    private static final long serialVersionUID = 1L;

    private int brand_id;
    private String open_merchant_id;
    private long actual_accept_time;//接单时间
    private long expect_arrive_time;//期望送达时间
    private boolean hideAoi;//客户端AOI配送领配置

    public boolean isHideAoi() {
        return hideAoi;
    }

    public void setHideAoi(boolean hideAoi) {
        this.hideAoi = hideAoi;
    }

    public long getExpect_arrive_time() {
        return expect_arrive_time;
    }

    public void setExpect_arrive_time(long expect_arrive_time) {
        this.expect_arrive_time = expect_arrive_time;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * One entry per fine line, with name, income, description and status; null until set.
     */
    private List<OrderFineDetailsBean> order_fine_details;
    private String trafficLightTip;

    public long getActual_accept_time() {
        return actual_accept_time;
    }

    public void setActual_accept_time(long actual_accept_time) {
        this.actual_accept_time = actual_accept_time;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    private int city_id;


    private double deliver_fee;
    private int cargo_type;

    /**
     * Reads the inherited actual_cancel_time field directly; the paired setter writes that same
     * field.
     */
    @Override
    public long getActual_cancel_time() {
        return actual_cancel_time;
    }

    @Override
    public void setActual_cancel_time(long actual_cancel_time) {
        this.actual_cancel_time = actual_cancel_time;
    }

    public double getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(double deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public int getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(int cargo_type) {
        this.cargo_type = cargo_type;
    }


    public String getTrafficLightTip() {
        return trafficLightTip;
    }

    public void setTrafficLightTip(String trafficLightTip) {
        this.trafficLightTip = trafficLightTip;
    }

    /**
     * Nothing is computed: the finish time is the recorded actual finish time.
     */
    @Override
    public long calculateFinishTime() {
        return getActual_finish_time();
    }

    @Override
    public long getActual_finish_time() {
        return actual_finish_time;
    }

    /**
     * Requires both the offline info and its data entity to be non-null; if either is missing it
     * returns 0 without calling getOfflineOrderType.
     */
    public int getOfflineState() {
        if (getOrderOfflineInfo() != null && getOrderOfflineInfo().orderOfflineDataEntity != null) {
            return getOfflineOrderType();
        } else {
            return 0;
        }
    }

    /**
     * True only when the inherited order_type equals 3.
     */
    @Deprecated
    public boolean isSameCityOrder() {
        return order_type == 3;
    }

    /**
     * Passes the ride type first, then the origin (PhoneInfo lat/lng) and the receiver's lat/lng;
     * the distance arrives through the callback, not as a return value.
     */
    public void receiverDistanceBetweenYou(DistanceCalculator.DistanceCallback distanceCallback) {
        int isCar = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        DistanceCalculator.asyncWalkDistanceSearch(isCar,
                PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng(), distanceCallback
        );
    }

    /**
     * Reads only a cached distance for the same endpoints and ride type; when nothing is cached it
     * returns 0f, so the Float result is never null.
     */
    public Float receiverDistanceBetweenYou() {
        int isCar = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        Float res = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng, getReceiver_lat(), getReceiver_lng(), isCar);
        return res != null ? res : 0f;
    }

    /**
     * Same as the receiver version, but the destination is the supplier's lat/lng.
     */
    public void supplierDistanceBetweenYou(DistanceCalculator.DistanceCallback distanceCallback) {
        int isCar = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        DistanceCalculator.asyncWalkDistanceSearch(isCar,
                PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng(), distanceCallback
        );
    }

    public Float supplierDistanceBetweenYou() {
        int isCar = TravelModes.INSTANCE.resolveRideType(order_label_ids);
        Float res = DistanceCalculator.getCachedWalkDistance(PhoneInfo.lat, PhoneInfo.lng, getSupplier_lat(), getSupplier_lng(), isCar);
        return res != null ? res : 0f;
    }

    /**
     * True once any label id equals 292; for example [101, 292] returns true at the second
     * element, and an empty list returns false before the loop. Each Integer is unboxed in the
     * loop, so a null element throws NullPointerException.
     */
    public boolean isAccurateJdServiceOrder() {
        List<Integer> orderLabelIds = getOrder_label_ids();
        if (CollectionUtils.isEmpty(orderLabelIds)) {
            return false;
        }

        for (int labelId : orderLabelIds) {
            if (labelId == 292) {
                return true;
            }
        }
        return false;
    }

    public String getOpen_merchant_id() {
        return open_merchant_id;
    }

    public void setOpen_merchant_id(String open_merchant_id) {
        this.open_merchant_id = open_merchant_id;
    }

    public List<OrderFineDetailsBean> getOrder_fine_details() {
        return order_fine_details;
    }

    public void setOrder_fine_details(List<OrderFineDetailsBean> order_fine_details) {
        this.order_fine_details = order_fine_details;
    }

    /**
     * Serializable, so the order_fine_details list can be serialized along with the order.
     */
    public static class OrderFineDetailsBean implements Serializable {

        private String name;
        private double income;
        private String desc;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
