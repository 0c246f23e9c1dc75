package com.velvafen.mobile.android.order.detail.contract;

import com.velvafen.mobile.android.log.CallClickLog;
import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * The operations the order detail's buttons start on its screen: scanning the order's codes,
 * arriving, picking up, returning, paying, calling and the order's follow-up screens.
 */
public interface OrderDetailActions {

    void onStartProcessClick();

    void startPickupProcess();

    void onStartTaskClick();

    void handleTaskAction();

    void scanPickupCode();

    void scanDeliveryCode();

    void scanReturnCode();

    void scanOrderCode();

    void scanPickupQr();

    void scanDeliveryQr();

    void scanTransferCode();

    void scanCabinetCode();

    void confirmArrival();

    void onOperationClick(int operationType);

    void onOptionSelected(int postionId);

    void openCustomerOrder();

    void startPayment(Double amount);

    void callContact(CallClickLog callClickLog, int tag);

    void confirmOrderAction(Order order);

    void cancelOrder();

    void refreshOrderStatus();

    void openCityExpressPickUp();

    void openCityExpressStick();

    void openJdAfterService();

    void openAfterService();

    void openTakePhotoWithId();

    void openTakePhotoMode3();

    void openCarloadTransfer();

    void onReturnArriveShop(Order order);

    void onSendToShop(long orderId, double lat, double lng);

    void onHandleReturn(long orderId);
}
