package com.velvafen.mobile.android.adapter;

/**
 * A row of a finished-task list (BaseTaskFinishedAdapter): each list names its own rows.
 */
public interface TaskFinishedItem {
}
