package com.velvafen.mobile.android.order.operation.contract;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;

/**
 * A screen that reports arrival at the shop, as the arrive-shop presenter sees it: the dialogs for
 * a failed location and for forcing an arrival, a return or a send-back when the rider is too far.
 */
public interface ArriveShopView {

    void showGpsFailDialog();

    void showNotNearArriveDialog(float distance, IDeliveryProcess process, long orderId, int isFromScan,
            double lat, double lng);

    void showForceReturnDialog(float distance, long orderId, double lat, double lng);

    void showForceSendDialog(float distance, long orderId, double lat, double lng);
}
