/*
 * Holds one TaskSystemAssign, set in the constructor. There is no setter, so it can only be read,
 * through getTaskSystemAssign.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

public class OrderAlertCancelEvent {
    private TaskSystemAssign taskSystemAssign;

    public OrderAlertCancelEvent(TaskSystemAssign taskSystemAssign) {
        this.taskSystemAssign = taskSystemAssign;
    }

    public TaskSystemAssign getTaskSystemAssign() {
        return taskSystemAssign;
    }
}
