/*
 * Holds the progress of a batch order-finish query: a message about failed orders, the ids of the
 * orders that succeeded, and whether processing is still going on. Nothing is defaulted, so the
 * message and the list can be null.
 */
package com.velvafen.mobile.resident.pojo;

import java.util.List;

public class BatchFinishOrderQueryStatusProgress {
    private String failedOrderMsg;
    private List<Long> successOrderIds;
    private boolean processing;

    public String getFailedOrderMsg() {
        return failedOrderMsg;
    }

    public List<Long> getSuccessOrderIds() {
        return successOrderIds;
    }

    public boolean isProcessing() {
        return processing;
    }

    public void setFailedOrderMsg(String failedOrderMsg) {
        this.failedOrderMsg = failedOrderMsg;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void setSuccessOrderIds(List<Long> successOrderIds) {
        this.successOrderIds = successOrderIds;
    }
}
