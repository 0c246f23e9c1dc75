/*
 * Wraps a list of ReservationTaskInfo entries; the getter returns the stored list itself, which is
 * null until it is set.
 */
package com.velvafen.mobile.delivery.pojo.reservation;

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
