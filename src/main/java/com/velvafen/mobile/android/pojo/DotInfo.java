/*
 * Carries one tracking point for a flow step, serialized with fastjson: ids for flow, step, user
 * and order, a log id, and an expInfo map of extra key-values. It is built either from raw values
 * or from a step number plus a DotBundle. After that, addExtra grows the map, and both addExtra
 * and setExtra return the instance so calls can be chained. The skip flag travels with the object
 * in memory but is excluded from serialized output.
 */
package com.velvafen.mobile.android.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.velvafen.mobile.android.pojo.netty.Transporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加打点信息bean
 */

public class DotInfo {

    private int flowId;
    private int step;
    private int userId;
    private int userType;//1:接单员
    private Long orderId;
    private Integer orderType;
    private String logId;
    /**
     * Stays null when the first constructor gets a null map, until addExtra or setExpInfo runs;
     * the second constructor always fills it with sourceFrom.
     */
    private Map<String, Object> expInfo; //扩展信息
    /**
     * Only set through setForceGround; it defaults to 0 because no constructor assigns it.
     */
    private int forceGround;
    /**
     * serialize = false keeps skip out of the fastjson output; it is only read in memory through
     * isSkip.
     */
    @JSONField(serialize = false)
    private boolean skip = false;
    /**
     * Starts as the empty string rather than null, so serialization writes an empty value until
     * setExtra replaces it.
     */
    private Object extra = "";

    /**
     * Stores expInfo as given, without copying it, so later addExtra calls write into the caller's
     * map.
     */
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

    /**
     * userType is fixed to 1, and userId comes from Transporter.getUserId() at construction time,
     * not from the bundle. Example: step 3 with a bundle whose isDefault() is true yields a dot
     * with skip=true and expInfo holding one sourceFrom entry.
     */
    public DotInfo(int step, DotBundle dotBundle) {
        this(dotBundle.getFlowId(), step, Transporter.getUserId(), 1, dotBundle.getOrderId(), dotBundle.getOrderType(), dotBundle.getLogId(), null);
        this.addExtra("sourceFrom", dotBundle.getSourceFrom());
        this.skip = dotBundle.isDefault();
    }

    public DotInfo addExtra(String key, Object value) {
        // Creates the map lazily with initial capacity 16; a repeated key overwrites the earlier
        // value.
        if (expInfo == null) {
            expInfo = new HashMap<>(16);
        }
        expInfo.put(key, value);
        return this;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Map<String, Object> getExpInfo() {
        return expInfo;
    }

    public void setExpInfo(Map<String, Object> expInfo) {
        this.expInfo = expInfo;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public boolean isSkip() {
        return skip;
    }

    public void setSkip(boolean skip) {
        this.skip = skip;
    }

    public Object getExtra() {
        return extra;
    }

    public DotInfo setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public int getForceGround() {
        return forceGround;
    }

    public void setForceGround(int forceGround) {
        this.forceGround = forceGround;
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
