/*
 * Dagger factory: the single enum instance returned by create() builds a new TaskListModel on each
 * get().
 */
package com.velvafen.mobile.android.activity.task.presenter;

import dagger.internal.Factory;

public enum TaskListModel_Factory implements Factory<TaskListModel> {
    INSTANCE;

    @Override
    public TaskListModel get() {
        return new TaskListModel();
    }

    public static Factory<TaskListModel> create() {
        return INSTANCE;
    }
}
