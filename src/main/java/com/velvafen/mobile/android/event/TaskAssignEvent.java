package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

/**
 * A new assignment arrived while the assignment alert is open.
 */
public class TaskAssignEvent {

    private final TaskSystemAssign assign;

    public TaskAssignEvent(TaskSystemAssign assign) {
        this.assign = assign;
    }

    public TaskSystemAssign getAssign() {
        return assign;
    }
}
