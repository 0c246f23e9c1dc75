/*
 * Describes a failure: an error code, either an Order or an IFetchOrder, an int state matching one
 * of the STATE_IN_ constants, and optional coordinates, distance, policy fields, fail options and
 * request parameters. The constructors set the code, the order and the state, and the
 * five-argument form also sets the request coordinates. Everything else is filled by setters.
 * toString prints every field, so a whole instance fits in one log line.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.v2.IFetchOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.HashMap;

public class OrderFailEvent {

    /**
     * The numbering is not contiguous (1 to 9, then 16 to 18), so a range check such as state <= 9
     * would miss the last three values.
     */
    public static final int STATE_IN_DETAIL = 1;
    public static final int STATE_IN_MY_MISSION = 2;
    public static final int STATE_IN_ORDER_RETURNING = 3;
    public static final int STATE_IN_RESIDENT_HOME = 4;
    public static final int STATE_IN_EXCEPTION_REPORT_CODE = 5;
    public static final int STATE_IN_EXCEPTION_REPORT_ADDR = 6;
    public static final int STATE_IN_TASK_LIST_PACKAGE = 7;
    public static final int STATE_IN_DETAIL_PACKAGE = 8;
    public static final int STATE_IN_RETURN_PACKAGE = 9;
    public static final int STATE_IN_MERGE_ORDER = 16;
    public static final int STATE_IN_COD_PAYMENT = 17;
    public static final int STATE_IN_NAVI = 18;
    private String errorCode;
    /**
     * Each constructor sets only one of order and fetchOrder; the other stays null unless its
     * setter is called.
     */
    private Order order;
    private IFetchOrder fetchOrder;
    private int state;
    private float distance;

    /**
     * These remain 0.0 unless the five-argument constructor or the setters supply them, so 0.0
     * cannot be told apart from an unset position.
     */
    private double requestLat;
    private double requestLng;

    /**
     * These three policy fields and distance are set only through setters; the int fields default
     * to 0.
     */
    private int allow_finish_code;
    private boolean enable_exception_photo = false;//默认false
    private int allow_position_exception_count;

    /**
     * Typed as Object, so a reader must cast it to whatever type the producer stored.
     */
    private Object failOptions;

    /**
     * Stored by reference, so changes made to the map after setRequestParam are visible through
     * getRequestParam.
     */
    private HashMap<String, Object> requestParam;


    public OrderFailEvent(String errorCode, Order order, int state) {
        this.errorCode = errorCode;
        this.order = order;
        this.state = state;
    }

    public OrderFailEvent(String errorCode, Order order, int state, double lat, double lng) {
        this.errorCode = errorCode;
        this.order = order;
        this.state = state;
        this.requestLat = lat;
        this.requestLng = lng;
    }

    /**
     * Leaves order null and the request coordinates at 0.0.
     */
    public OrderFailEvent(String errorCode, IFetchOrder order, int state) {
        this.errorCode = errorCode;
        this.fetchOrder = order;
        this.state = state;
    }

    public int getAllow_finish_code() {
        return allow_finish_code;
    }

    public int getAllow_position_exception_count() {
        return allow_position_exception_count;
    }

    public float getDistance() {
        return distance;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object getFailOptions() {
        return failOptions;
    }

    public IFetchOrder getFetchOrder() {
        return fetchOrder;
    }

    public Order getOrder() {
        return order;
    }

    public double getRequestLat() {
        return requestLat;
    }

    public double getRequestLng() {
        return requestLng;
    }

    public HashMap<String, Object> getRequestParam() {
        return requestParam;
    }

    public int getState() {
        return state;
    }

    public boolean isEnable_exception_photo() {
        return enable_exception_photo;
    }

    public void setAllow_finish_code(int allow_finish_code) {
        this.allow_finish_code = allow_finish_code;
    }

    public void setAllow_position_exception_count(int allow_position_exception_count) {
        this.allow_position_exception_count = allow_position_exception_count;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEnable_exception_photo(boolean enable_exception_photo) {
        this.enable_exception_photo = enable_exception_photo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailOptions(Object failOptions) {
        this.failOptions = failOptions;
    }

    public void setFetchOrder(IFetchOrder fetchOrder) {
        this.fetchOrder = fetchOrder;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setRequestLat(double requestLat) {
        this.requestLat = requestLat;
    }

    public void setRequestLng(double requestLng) {
        this.requestLng = requestLng;
    }

    public void setRequestParam(HashMap<String, Object> requestParam) {
        this.requestParam = requestParam;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "OrderFailEvent{" +
                "errorCode='" + errorCode + '\'' +
                ", order=" + order +
                ", state=" + state +
                ", distance=" + distance +
                ", requestLat=" + requestLat +
                ", requestLng=" + requestLng +
                ", allow_finish_code=" + allow_finish_code +
                ", enable_exception_photo=" + enable_exception_photo +
                ", allow_position_exception_count=" + allow_position_exception_count +
                ", fetchOrder=" + fetchOrder +
                ", failOptions=" + failOptions +
                ", requestParam=" + requestParam +
                '}';
    }
}
