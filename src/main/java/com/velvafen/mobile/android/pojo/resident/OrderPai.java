package com.velvafen.mobile.android.pojo.resident;

import java.io.Serializable;

/**
 * An order of the shop's 派乐趣 list, waiting to be picked up by the resident courier; isSelected
 * marks it as ticked on the list.
 */
public class OrderPai implements Serializable {
    private static final long serialVersionUID = 1L;
    private String order_id;
    private String supplier_order_id;
    private String reciever_address;
    private String reciever_phone;
    private transient boolean isSelected;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSupplier_order_id() {
        return supplier_order_id;
    }

    public void setSupplier_order_id(String supplier_order_id) {
        this.supplier_order_id = supplier_order_id;
    }

    public String getReciever_address() {
        return reciever_address;
    }

    public void setReciever_address(String reciever_address) {
        this.reciever_address = reciever_address;
    }

    public String getReciever_phone() {
        return reciever_phone;
    }

    public void setReciever_phone(String reciever_phone) {
        this.reciever_phone = reciever_phone;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
