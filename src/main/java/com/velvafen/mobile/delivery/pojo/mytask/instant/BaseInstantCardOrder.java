package com.velvafen.mobile.delivery.pojo.mytask.instant;

import com.velvafen.mobile.delivery.pojo.mytask.CardOrder;

/**
 * The card of an instant order in the task history lists (cancelled, returning, finished): the
 * order id, the shop it starts at, the receiver it ends at and its label type (4 carload, 5
 * special, 7 unique). Field names follow the order JSON of the server.
 */
public class BaseInstantCardOrder implements CardOrder {
    private long id;
    private String supplier_name;
    private String supplier_address;
    private String receiver_name;
    private String receiver_address;
    private int unique_label_type;

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getStartName() {
        return supplier_name;
    }

    @Override
    public String getStartAddress() {
        return supplier_address;
    }

    @Override
    public String getEndName() {
        return receiver_name;
    }

    @Override
    public String getEndAddress() {
        return receiver_address;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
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

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public int getUnique_label_type() {
        return unique_label_type;
    }

    public void setUnique_label_type(int unique_label_type) {
        this.unique_label_type = unique_label_type;
    }
}
