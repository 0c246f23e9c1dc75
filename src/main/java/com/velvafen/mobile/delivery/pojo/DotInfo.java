/*
 * Describes one tracking event: flow id, step, user id and type, order id and type, log id, an
 * extra-info map and flags. The DotBundle constructor copies the bundle's context, takes the user
 * from Transporter.getUserId(), records sourceFrom in the map and marks the event skipped when the
 * bundle is default. addExtra creates the map on first use and returns this for chaining, and skip
 * is left out of fastjson output.
 */
package com.velvafen.mobile.delivery.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import java.util.HashMap;
import java.util.Map;

public class DotInfo {

    private int flowId;
    private int step;

    private int userId;
    private int userType;

    private Long orderId;
    /**
     * 约 即时单 全职单 跑步单 ...
     */
    private Integer orderType;
    private String logId;
    /**
     * Stored by reference: with the eight-argument constructor, later addExtra calls write into
     * the map the caller passed in.
     */
    private Map<String, Object> expInfo;

    /**
     * No constructor sets this, so it stays 0 until setForceGround is called.
     */
    private int forceGround;
    @JSONField(serialize = false)
    //是否跳过打点
    private boolean skip = false;
    /**
     * 用于json未知字段存储
     */
    private Object extra = "";

    public DotInfo(int flowId, int step, int userId, int userType, Long orderId, Integer orderType, String logId, Map<String, Object> expInfo) {
        this.flowId = flowId;
        this.step = step;
        this.userId = userId;
        this.userType = userType;
        this.orderId = orderId;
        this.orderType = orderType;
        this.logId = logId;
        this.expInfo = expInfo;
    }

    public DotInfo(int step, DotBundle dotBundle) {
        // User type is fixed at 1, and expInfo starts as null so that the addExtra call below
        // creates the map.
        this(dotBundle.getFlowId(), step, Transporter.getUserId(), 1, dotBundle.getOrderId(), dotBundle.getOrderType(), dotBundle.getLogId(), null);
        addExtra("sourceFrom", dotBundle.getSourceFrom());
        // Set after addExtra, so a default bundle still records its sourceFrom (e.g. -1) before
        // the event is marked skipped.
        skip = dotBundle.isDefault();
    }

    public DotInfo addExtra(String key, Object value) {
        if (expInfo == null) {
            // Initial capacity is 16; a repeated key overwrites its earlier value.
            expInfo = new HashMap<>(16);
        }
        expInfo.put(key, value);
        return this;
    }

    public Map<String, Object> getExpInfo() {
        return expInfo;
    }

    public Object getExtra() {
        return extra;
    }

    public int getFlowId() {
        return flowId;
    }

    public int getForceGround() {
        return forceGround;
    }

    public String getLogId() {
        return logId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public int getStep() {
        return step;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setExpInfo(Map<String, Object> expInfo) {
        this.expInfo = expInfo;
    }

    /**
     * extra defaults to an empty string rather than null, and this setter returns this for
     * chaining.
     */
    public DotInfo setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setForceGround(int forceGround) {
        this.forceGround = forceGround;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        return "DotInfo{" +
                "flowId=" + flowId +
                ", step=" + step +
                ", userId=" + userId +
                ", userType=" + userType +
                ", orderId=" + orderId +
                ", orderType=" + orderType +
                ", logId='" + logId + '\'' +
                ", expInfo=" + expInfo +
                ", forceGround=" + forceGround +
                ", skip=" + skip +
                ", extra=" + extra +
                '}';
    }
}
