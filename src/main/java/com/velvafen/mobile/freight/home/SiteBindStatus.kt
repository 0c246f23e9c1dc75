package com.velvafen.mobile.freight.home

/**
 * Starts at 1, unlike the other status enums, which start at 0.
 */
enum class SiteBindStatus(val value: Int) {

    // 1:审核中 2:通过 3:驳回 4:取消

    // 1:待审核
    BIND_STATUS_CHECKING(1),

    // 2:通过
    BIND_STATUS_ADOPT(2),

    // 3:驳回
    BIND_STATUS_REJECT(3),

    // 4:取消
    BIND_STATUS_CANCEL(4),
}
