/*
 * Maps a row of the xUtils "same_city_order_call_phone" table that records, for an order id, the
 * supplier and receiver phones and whether each one has been called.
 */
package com.velvafen.mobile.android.pojo;

import com.lidroid.xutils.db.annotation.Table;

/*
标知是否打过电话
 */
@Table(name = "same_city_order_call_phone")
public class SameCityOrderCallPhone {
    private int id;
    /**
     * orderId is a long kept apart from the int row id, and nothing in this class limits an order
     * to one row.
     */
    private long orderId;
    private String supplierPhone;
    private String receiverPhone;
    /**
     * The accessors for these flags are isCalledSupplier and setCalledSupplier, so the bean
     * property is calledSupplier, without the is prefix.
     */
    private boolean isCalledSupplier;//是否给商家打过电话
    private boolean isCalledReceiver;//是否给顾客打过电话

    public int getId() {
	    return id;
    }

    public void setId(int id) {
	    this.id = id;
    }

    public long getOrderId() {
	    return orderId;
    }

    public void setOrderId(long orderId) {
	    this.orderId = orderId;
    }

    public String getSupplierPhone() {
	    return supplierPhone;
    }

    public void setSupplierPhone(String supplierPhone) {
	    this.supplierPhone = supplierPhone;
    }

    public String getReceiverPhone() {
	    return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
	    this.receiverPhone = receiverPhone;
    }

    public boolean isCalledSupplier() {
	    return isCalledSupplier;
    }

    public void setCalledSupplier(boolean isCalledSupplier) {
	    this.isCalledSupplier = isCalledSupplier;
    }

    public boolean isCalledReceiver() {
	    return isCalledReceiver;
    }

    public void setCalledReceiver(boolean isCalledReceiver) {
	    this.isCalledReceiver = isCalledReceiver;
    }
}
