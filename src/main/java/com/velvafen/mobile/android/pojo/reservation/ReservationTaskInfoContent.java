/*
 * Wraps a list of reservation tasks in one object. The list stays null until it is set.
 */
package com.velvafen.mobile.android.pojo.reservation;

import java.util.List;

public class ReservationTaskInfoContent {
    private List<ReservationTaskInfo> taskInfoList;

    public List<ReservationTaskInfo> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<ReservationTaskInfo> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }
}
