package com.velvafen.mobile.delivery.event;

/**
 * The task with taskId is gone on the server; the task list removes it.
 */
public class DeleteTaskEvent {

    public long taskId;

    public DeleteTaskEvent(long taskId) {
        this.taskId = taskId;
    }
}
