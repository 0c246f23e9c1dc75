/*
 * Holds a task id, required by the only constructor, plus a status int that starts at 0; both stay
 * mutable through their setters after construction.
 */
package com.velvafen.mobile.delivery.event.grabtask;

public class AddGrabTaskEvent {

    public AddGrabTaskEvent(long taskId) {
        this.taskId = taskId;
    }

    /**
     * The explicit 0 matches the int default; it stays 0 unless setGrabTaskAppStatus is called.
     */
    private int grabTaskAppStatus = 0;

    public int getGrabTaskAppStatus() {
        return grabTaskAppStatus;
    }

    public void setGrabTaskAppStatus(int grabTaskAppStatus) {
        this.grabTaskAppStatus = grabTaskAppStatus;
    }

    private long taskId;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
