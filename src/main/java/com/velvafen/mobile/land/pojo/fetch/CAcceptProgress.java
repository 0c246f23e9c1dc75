/*
 * Carries the outcome of orders handled after a face recognition step: which order ids succeeded,
 * which failed, whether work is still running, and the event that started it.
 */
package com.velvafen.mobile.land.pojo.fetch;

import java.util.List;

/**
 * 人脸验证后，记录处理成功或失败的订单号
 */
public class CAcceptProgress {
    private int faceRecognitionRecordId;
    /**
     * The id lists start as null, not empty, and each setter keeps the caller's list reference.
     */
    private List<Long> failedOrderIds;
    /**
     * Defaults to false; the accessors isProcessing() and setProcessing() drop the field's "is"
     * prefix.
     */
    private boolean isProcessing;
    private List<Long> successOrderIds;
    private int triggerEvent;

    public int getFaceRecognitionRecordId() {
        return faceRecognitionRecordId;
    }

    public List<Long> getFailedOrderIds() {
        return failedOrderIds;
    }

    public List<Long> getSuccessOrderIds() {
        return successOrderIds;
    }

    public int getTriggerEvent() {
        return triggerEvent;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setFaceRecognitionRecordId(int faceRecognitionRecordId) {
        this.faceRecognitionRecordId = faceRecognitionRecordId;
    }

    public void setFailedOrderIds(List<Long> failedOrderIds) {
        this.failedOrderIds = failedOrderIds;
    }

    public void setProcessing(boolean isProcessing) {
        this.isProcessing = isProcessing;
    }

    public void setSuccessOrderIds(List<Long> successOrderIds) {
        this.successOrderIds = successOrderIds;
    }

    public void setTriggerEvent(int triggerEvent) {
        this.triggerEvent = triggerEvent;
    }
}
