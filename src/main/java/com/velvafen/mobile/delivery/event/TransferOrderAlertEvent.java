/*
 * Wraps one NotificationMessage, set at construction and replaceable through the setter; neither
 * path checks for null, so getNotificationMessage may return null.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;

public class TransferOrderAlertEvent {

    /**
     * Stored as the given reference, so changes made to that message elsewhere are visible here.
     */
    private NotificationMessage notificationMessage;

    public TransferOrderAlertEvent(NotificationMessage notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public NotificationMessage getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(NotificationMessage notificationMessage) {
        this.notificationMessage = notificationMessage;
    }
}
