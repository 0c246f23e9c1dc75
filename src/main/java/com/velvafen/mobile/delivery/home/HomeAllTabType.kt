/*
 * Names home tabs with a title and position. Indices restart at 0 in each group, and in the
 * no-new-task group pickup and dispatching take 0 and 1.
 */
package com.velvafen.mobile.delivery.home

enum class HomeAllTabType(val tabName: String, val tabIndex: Int) {
    NORMAL_NEW_TASK("新任务", 0), NORMAL_PICKUP("待取货", 1), NORMAL_DISPATCHING("配送中", 2),
    FULL_TIME_NEW_TASK("新任务", 0), FULL_TIME_PICKUP("待取货", 1), FULL_TIME_DISPATCHING("配送中", 2),
    FULL_TIME_NO_NEW_TASK_PICKUP("待取货", 0), FULL_TIME_NO_NEW_TASK_DISPATCHING("配送中", 1);
}
