/*
 * Wraps the list of reservation task packages in one object. The list stays null until it is set.
 */
package com.velvafen.mobile.android.pojo.reservation;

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
