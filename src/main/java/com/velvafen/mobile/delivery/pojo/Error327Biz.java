/*
 * Carries a target point, an allowed distance and a photo flag through the ErrorNotNearBiz
 * methods, along with arrive and batch order id lists and a RetryParams holder. Unlike Error319Biz
 * it has no fallback, so circleDistance returns distance as set. The remaining count is fixed at
 * zero.
 */
package com.velvafen.mobile.delivery.pojo;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;

import java.io.Serializable;
import java.util.List;

public class Error327Biz implements ErrorNotNearBiz {
    private double targetLat;
    private double targetLng;
    private int distance;
    private boolean enableExceptionPhoto;
    private List<Long> arriveOrderIds;
    private List<Long> batchOperateOrderIds;
    /**
     * Created with the object, so retryParams is non-null unless reassigned; its public fields are
     * filled directly.
     */
    public Error327Biz.RetryParams retryParams = new Error327Biz.RetryParams();

    @Override
    public int codeDeliveryCountRemain() {
        // Always 0, so a caller that checks a remaining count gets none from this type.
        return 0;
    }

    @Override
    public int circleDistance() {
        return this.distance;
    }

    @Override
    public double destLat() {
        return this.targetLat;
    }

    @Override
    public double destLng() {
        return this.targetLng;
    }

    @Override
    public boolean enablePhoto() {
        return this.enableExceptionPhoto;
    }

    public Error327Biz() {
    }

    public List<Long> getArriveOrderIds() {
        return this.arriveOrderIds;
    }

    public List<Long> getBatchOperateOrderIds() {
        return this.batchOperateOrderIds;
    }

    public boolean isEnableExceptionPhoto() {
        return this.enableExceptionPhoto;
    }

    public void setArriveOrderIds(List<Long> arriveOrderIds) {
        this.arriveOrderIds = arriveOrderIds;
    }

    public void setBatchOperateOrderIds(List<Long> batchOperateOrderIds) {
        this.batchOperateOrderIds = batchOperateOrderIds;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnableExceptionPhoto(boolean enableExceptionPhoto) {
        this.enableExceptionPhoto = enableExceptionPhoto;
    }

    public void setTargetLat(double targetLat) {
        this.targetLat = targetLat;
    }

    public void setTargetLng(double targetLng) {
        this.targetLng = targetLng;
    }

    /**
     * Java serialization of this holder also writes deliveryProcess, so that field must hold a
     * Serializable object or null for serialization to succeed.
     */
    public static class RetryParams implements Serializable {
        public IDeliveryProcess deliveryProcess;
        public boolean isForce;
        public int arriveType;
        public List<Long> batchOperateOrderIds;
        public long orderId;

        public RetryParams() {
        }
    }
}
