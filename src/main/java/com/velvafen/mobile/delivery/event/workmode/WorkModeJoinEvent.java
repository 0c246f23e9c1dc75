/*
 * Carries one WorkModeInfo, set by the constructor and replaceable through the setter; neither
 * path checks for null.
 */
package com.velvafen.mobile.delivery.event.workmode;

import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

public class WorkModeJoinEvent {

    private WorkModeInfo workModeInfo;

    public WorkModeInfo getWorkModeInfo() {
        return workModeInfo;
    }

    public WorkModeJoinEvent(WorkModeInfo workModeInfo) {
        this.workModeInfo = workModeInfo;
    }

    public void setWorkModeInfo(WorkModeInfo workModeInfo) {
        this.workModeInfo = workModeInfo;
    }
}
