package com.velvafen.mobile.delivery.pojo.message;

import com.lidroid.xutils.db.annotation.Table;

import app.database.DbHelper;

import java.io.Serializable;

/**
 * A notice pushed to the courier and kept in the local table until it is finished or expires.
 * invalidTime is in epoch seconds; status 0 is pending, 1 finished.
 */
@Table(name = "notification_message")
public class NotificationMessage implements Serializable {

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_FINISH = 1;

    private int id;
    private String msgId;
    private String businessType;
    private String content;
    private String linkId;
    private String pushTitle;
    private long invalidTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Valid while the expiry, in epoch seconds, lies after the current second.
     */
    public boolean isValid() {
        return invalidTime > System.currentTimeMillis() / 1000;
    }

    public void changeStatus2Finish() {
        status = STATUS_FINISH;
    }

    /**
     * Marks the message finished and writes it back to the table.
     */
    public void status2FinishAndRefreshCache() {
        changeStatus2Finish();
        DbHelper.updateNotificationMessage(this);
    }

    @Override
    public String toString() {
        return "NotificationMessage{msgId=" + msgId + ", businessType=" + businessType + ", linkId=" + linkId
                + ", invalidTime=" + invalidTime + ", status=" + status + ", content=" + content + "}";
    }
}
