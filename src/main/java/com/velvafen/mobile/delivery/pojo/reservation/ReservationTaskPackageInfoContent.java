/*
 * Wraps a list of ReservationTaskPackageInfo entries; the getter returns the stored list itself,
 * which is null until setTaskPackageInfoList is called, so callers must check before iterating.
 */
package com.velvafen.mobile.delivery.pojo.reservation;

import java.util.List;

public class ReservationTaskPackageInfoContent {

    private List<ReservationTaskPackageInfo> taskPackageInfoList;

    public List<ReservationTaskPackageInfo> getTaskPackageInfoList() {
        return taskPackageInfoList;
    }

    public void setTaskPackageInfoList(List<ReservationTaskPackageInfo> taskPackageInfoList) {
        this.taskPackageInfoList = taskPackageInfoList;
    }
}
