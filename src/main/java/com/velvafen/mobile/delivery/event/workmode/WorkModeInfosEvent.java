/*
 * Wraps a list of WorkModeInfo passed at construction; the same list reference is stored and
 * returned, and setInfos can replace it.
 */
package com.velvafen.mobile.delivery.event.workmode;

import com.velvafen.mobile.delivery.pojo.workmode.WorkModeInfo;

import java.util.List;

public class WorkModeInfosEvent {

    public WorkModeInfosEvent(List<WorkModeInfo> infos) {
        this.infos = infos;
    }

    private List<WorkModeInfo> infos;

    public List<WorkModeInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<WorkModeInfo> infos) {
        this.infos = infos;
    }
}
