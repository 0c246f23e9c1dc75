/*
 * Carries the tracking context for one flow (flow id, source, optional order id and type, and a
 * log id) as a Serializable that DotInfo reads to build events. Every constructor chains to the
 * five-argument one, and -1 in flowId or sourceFrom marks a default bundle.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

import app.dot.report.RequestIdGenerator;

public class DotBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    private int flowId;
    private int sourceFrom;
    private Long orderId;

    private Integer orderType;

    private String logId;

    public DotBundle(int flowId, int sourceFrom) {
        // Takes its log id from RequestIdGenerator.generateId(); order id and type start as null.
        this(flowId, sourceFrom, RequestIdGenerator.generateId());
    }

    public DotBundle(int flowId, int sourceFrom, String logId) {
        this(flowId, sourceFrom, null, null, logId);
    }

    public DotBundle(int flowId, int sourceFrom, Long orderId, Integer orderType, String logId) {
        this.flowId = flowId;
        this.sourceFrom = sourceFrom;
        this.orderId = orderId;
        this.orderType = orderType;
        this.logId = logId;
    }

    /**
     * Both ids are -1, so isDefault() returns true and any DotInfo built from this bundle gets
     * skip set.
     */
    public static DotBundle defCreate() {
        return new DotBundle(-1, -1);
    }

    public int getFlowId() {
        return flowId;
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

    public int getSourceFrom() {
        return sourceFrom;
    }

    public boolean isDefault() {
        // One -1 is enough: for example, flowId 5 with sourceFrom -1 still counts as default.
        return flowId == -1 || sourceFrom == -1;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    /**
     * Returns this so calls can chain, e.g. new DotBundle(f, s).setOrderId(id).setOrderType(t).
     */
    public DotBundle setOrderId(Long orderId) {
        this.orderId = orderId;
        return this;
    }

    public DotBundle setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }


}
