package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * Push of a customer reminder: the banner title, the page its click opens (url, with msg_id appended) and the order.
 */
public class UrgeOrderPushMessage implements Serializable {

    private long orderId;
    private int msgId;
    private String title;
    private String address;
    private String url;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
