package com.velvafen.mobile.android.event;

/**
 * An assigned task is to be dropped from the assign list; sendCoast tells whether its removal is
 * broadcast on.
 */
public class AssignDeleteTaskEvent {

    private final long taskId;
    private final boolean sendCoast;

    public AssignDeleteTaskEvent(long taskId, boolean sendCoast) {
        this.taskId = taskId;
        this.sendCoast = sendCoast;
    }

    public long getTaskId() {
        return taskId;
    }

    public boolean isSendCoast() {
        return sendCoast;
    }
}
