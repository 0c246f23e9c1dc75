package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.android.pojo.mytask.CardOrder;

import java.io.Serializable;

/**
 * A zone order in the courier's finished or cancelled lists: the supplier it came from, the
 * receiver, and its extended info (the reason it was cancelled).
 */
public class ZoneFinishedOrder implements CardOrder, Serializable {

    private long deliveryId;
    private String supplierName;
    private String supplierAddress;
    private String receiverName;
    private String receiverAddress;
    private DeliveryExtendInfo deliveryExtendInfo;

    public long getDeliveryId() {
        return deliveryId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    /** Never null: an order without extended info reads as one with no cancel reason. */
    public DeliveryExtendInfo getDeliveryExtendInfo() {
        return deliveryExtendInfo == null ? new DeliveryExtendInfo() : deliveryExtendInfo;
    }

    @Override
    public long getId() {
        return deliveryId;
    }

    @Override
    public String getEndName() {
        return receiverName;
    }

    @Override
    public String getStartName() {
        return supplierName;
    }

    @Override
    public String getStartAddress() {
        return supplierAddress;
    }

    @Override
    public String getEndAddress() {
        return receiverAddress;
    }

    /** The zone order's extended info. */
    public static class DeliveryExtendInfo implements Serializable {
        private String orderCancelReason;

        public String getOrderCancelReason() {
            return orderCancelReason;
        }
    }
}
