package com.velvafen.mobile.freight.home

/**
 * The value numbers are the server codes and must not be renumbered.
 */
enum class BrandPointStatus(val value: Int) {
    // 网点审核状态： 0，未办理；1，取消；2，驳回；3，待审核；4，待上工；5，待下工

    // 0，未办理；
    POINT_STATUS_NOT_REGISTERED(0),

    // 1，取消；
    POINT_STATUS_CANCEL(1),

    // 2，驳回；
    POINT_STATUS_REJECT(2),

    // 3，待审核；
    POINT_STATUS_CHECKING(3),

    // 4，待上工；
    POINT_STATUS_WAIT_START_WORK(4),

    // 5，待下工
    POINT_STATUS_WAIT_STOP_WORK(5)
}
