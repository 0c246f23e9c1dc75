/*
 * Builds a record from a NotificationMessage, copying its id, invalid time and business type and
 * adding the local creation time and current user id.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

public class MessagePoint {
    private String messageId;
    private String userId;
    private long phoneTime;
    private long invalidTime;
    private String businessType;

    {
        // The instance initializer runs before the constructor body, so every new instance gets
        // the device clock in milliseconds at creation and the user id turned into a String.
        phoneTime = System.currentTimeMillis();
        userId = String.valueOf(Transporter.getUserId());
    }

    /**
     * Reads three getters from message right away, so passing null throws a NullPointerException.
     */
    public MessagePoint(NotificationMessage message) {
        messageId = message.getMsgId();
        invalidTime = message.getInvalidTime();
        businessType = message.getBusinessType();
    }

    public String getBusinessType() {
        return businessType;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getPhoneTime() {
        return phoneTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPhoneTime(long phoneTime) {
        this.phoneTime = phoneTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
