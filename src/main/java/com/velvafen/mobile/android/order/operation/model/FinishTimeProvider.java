package com.velvafen.mobile.android.order.operation.model;

/**
 * An order that knows when it was finished (seconds), by which the finished-task list groups and
 * pages its items.
 */
public interface FinishTimeProvider {

    long calculateFinishTime();
}
