package com.velvafen.mobile.delivery.order.flow.contract;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;

import k.i.g.f.w.p.delivery.OrderActionView;

/**
 * The screen that runs the arrive-shop and pickup actions of an order (the arrive-shop presenter
 * attaches to it as an OrderActionView).
 */
public interface ActionParam extends OrderActionView {

    /** The pickup code was scanned; the delivery code step follows. */
    void scanCodeFinish();

    void showContactDialog(int contactType, boolean canClose);

    /** The order is picked up by typing its code or photographing its ticket. */
    void inputCodeOrTakeTicketToPickUp();

    /** The order is picked up with its pickup code and a photo. */
    void pickupCodePhotoFetch();

    void scanBarcode();

    void stopNextLocation();

    /** The courier is too far from the supplier; the arguments are those needed to retry. */
    void showNotNearSupplier(float distance, IDeliveryProcess process, long orderId, long taskId,
                             int fromScan, double lat, double lng, String extra);
}
