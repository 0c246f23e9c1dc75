/*
 * Bundles a task's id, earnings, source, time-allowance text and red-packet flag into one
 * Serializable object with public, mutable fields, so the values can travel together through Java
 * serialization.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class TaskBundle implements Serializable {

    public long taskId;
    public double taskEarnings;
    public int taskSource;
    public String timeAllowance;
    public boolean isRedPacket;

    public TaskBundle(long taskId, double taskEarnings, int taskSource, String timeAllowance, boolean isRedPacket) {
        this.taskId = taskId;
        this.taskEarnings = taskEarnings;
        this.taskSource = taskSource;
        this.timeAllowance = timeAllowance;
        this.isRedPacket = isRedPacket;
    }
}
