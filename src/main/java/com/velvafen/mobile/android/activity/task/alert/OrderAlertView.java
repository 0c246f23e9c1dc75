package com.velvafen.mobile.android.activity.task.alert;

/**
 * The order-alert list as its pages see it: an order action to log, and an order that is settled
 * and leaves the list.
 */
public interface OrderAlertView {
    void handleOrderAction(String appId, long assignOrderId);

    void onOrderResolved(long orderId, boolean cancelVoiceIfHasOtherOrder);
}
