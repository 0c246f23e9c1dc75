/*
 * Holds one TaskSystemAssign reference, set at construction and replaceable through setTask.
 * getTask returns that same reference.
 */
package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.v2.TaskSystemAssign;

/**
 * 有分单推给你
 *
 */
public class OrderAlertEvent {
    private TaskSystemAssign task;

    public OrderAlertEvent(TaskSystemAssign task) {
        this.task = task;
    }

    public TaskSystemAssign getTask() {
        return task;
    }

    public void setTask(TaskSystemAssign task) {
        this.task = task;
    }
}
