package com.velvafen.mobile.android.pojo.resident;

/**
 * A resident's order as the server sends it: its id and state (3 delivering, 4 finished), price,
 * the receiver's phone, address and location, and the supplier's name and order number.
 */
public class OnlineOrder extends ResidentOrder {
    private static final long serialVersionUID = 1L;
    private int order_id;
    private int order_status;
    private double order_price;
    private String receiver_phone;
    private String receiver_address;
    private double receiver_lat;
    private double receiver_lng;
    private String supplier_name;
    private String supplier_order_id;

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public double getOrder_price() {
        return order_price;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public double getReceiver_lat() {
        return receiver_lat;
    }

    public double getReceiver_lng() {
        return receiver_lng;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public String getSupplier_order_id() {
        return supplier_order_id;
    }
}
