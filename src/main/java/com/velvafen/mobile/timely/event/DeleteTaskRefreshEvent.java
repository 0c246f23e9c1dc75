/*
 * Event object carrying one task id, set through its constructor.
 */
package com.velvafen.mobile.timely.event;

public class DeleteTaskRefreshEvent {
    public long taskId;

    public DeleteTaskRefreshEvent(long taskId) {
        this.taskId = taskId;
    }
}
