package com.velvafen.mobile.delivery.event;

/**
 * Posted about assigned tasks: status 1 a new task arrived, 2 the list must be rebuilt, 3 the
 * assignment switch changed (openPush tells whether push assignment is now on).
 */
public class AssignTaskEvent {
    private final int status;
    private final boolean openPush;

    public AssignTaskEvent(int status) {
        this(status, false);
    }

    public AssignTaskEvent(int status, boolean openPush) {
        this.status = status;
        this.openPush = openPush;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOpenPush() {
        return openPush;
    }
}
