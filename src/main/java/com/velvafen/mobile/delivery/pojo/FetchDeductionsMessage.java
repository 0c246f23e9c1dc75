package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Deduction or timeout notice for a land order, parsed from a notification's content.
 */
public class FetchDeductionsMessage implements Serializable {

    private String id;
    private String businessType;
    /** 22 or 10003 */
    private int deliveryType;
    /** 1 order, 2 collect */
    private int dataType;
    private int isCollect;
    private long orderId;
    private String title;
    private String desc;
    /** lines of the form 标题：内容 */
    private List<String> content;
    private String pushTitle;
    private String topTitle;
    private String topMsg;
    private String topIconUrl;
    /** ms the banner stays */
    private long topShowTime = 2000;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getTopMsg() {
        return topMsg;
    }

    public void setTopMsg(String topMsg) {
        this.topMsg = topMsg;
    }

    public String getTopIconUrl() {
        return topIconUrl;
    }

    public void setTopIconUrl(String topIconUrl) {
        this.topIconUrl = topIconUrl;
    }

    public long getTopShowTime() {
        return topShowTime;
    }

    public void setTopShowTime(long topShowTime) {
        this.topShowTime = topShowTime;
    }
}
