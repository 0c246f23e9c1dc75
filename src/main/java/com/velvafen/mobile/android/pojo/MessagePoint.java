/*
 * Builds a tracking record for a received NotificationMessage. The constructor copies the message
 * id, invalid time and business type from the message, and the phone time and user id are filled
 * in as the object is created. Setters let any field be overwritten afterwards.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.message.NotificationMessage;
import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * 消息打点码实体类
 *
 */
public class MessagePoint {

    /**
     * Field initializers run before the constructor body. phoneTime is therefore the device clock
     * in milliseconds at construction, and userId is Transporter.getUserId() as a String at that
     * moment.
     */
    private long phoneTime = System.currentTimeMillis();
    private String userId = String.valueOf(Transporter.getUserId());
    private String messageId;
    private long invalidTime;
    private String businessType;

    /**
     * The message must not be null, because its getters are called directly.
     */
    public MessagePoint(NotificationMessage notificationMessage){
        messageId = notificationMessage.getMsgId();
        invalidTime = notificationMessage.getInvalidTime();
        businessType = notificationMessage.getBusinessType();
    }

    public long getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(long phoneTime) {
        this.phoneTime = phoneTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }
}
