/*
 * Carries the server's answer for failed deliveries: two integer modes plus a flat list of reasons
 * and a grouped list of reasons, held through plain getters and setters that store references as
 * given and check nothing.
 */
package com.velvafen.mobile.android.pojo;

import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup;

import com.velvafen.mobile.delivery.pojo.DeliveryFailedReason;

import java.util.List;

public class DeliveryFailedResp {
    /**
     * Until a setter runs, both modes read 0 and both lists read null, so readers must handle
     * absent data.
     */
    private int processMode;
    private int displayMode;
    private List<DeliveryFailedReason> reasons;
    private List<DeliveryFailedReasonGroup> reasonGroups;

    public int getProcessMode() {
        return processMode;
    }

    public void setProcessMode(int processMode) {
        this.processMode = processMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public List<DeliveryFailedReason> getReasons() {
        return reasons;
    }

    public void setReasons(List<DeliveryFailedReason> reasons) {
        this.reasons = reasons;
    }

    public List<DeliveryFailedReasonGroup> getReasonGroups() {
        return reasonGroups;
    }

    public void setReasonGroups(List<DeliveryFailedReasonGroup> reasonGroups) {
        this.reasonGroups = reasonGroups;
    }
}
