/*
 * Carries tracking context: a flow id, a source, an optional order id and type, and a log id. The
 * shorter constructors chain into the full one, and the two-int form generates a new log id on
 * each call. The order setters return this so calls can be chained, and defCreate and isDefault
 * use -1 to mark an unset flow or source.
 */
package com.velvafen.mobile.android.pojo;

import app.dot.report.RequestIdGenerator;

import java.io.Serializable;

public class DotBundle implements Serializable {

    private int flowId;
    private int sourceFrom;

    /**
     * These fields are boxed so that null stands for no order, and the shorter constructors leave
     * both null.
     */
    private Long orderId;
    private Integer orderType;
    private String logId;

    public DotBundle(int flowId, int sourceFrom) {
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

    /*默认对象*/
    public static DotBundle defCreate() {
        return new DotBundle(-1, -1);
    }

    public boolean isDefault() {
        // Returns true if either id is -1, so new DotBundle(5, -1) also counts as default.
        return this.flowId == -1 || this.sourceFrom == -1;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public DotBundle setOrderId(Long orderId) {
        this.orderId = orderId;
        return this;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public DotBundle setOrderType(Integer orderType) {
        this.orderType = orderType;
        return this;
    }
}
