package com.velvafen.mobile.land.home

/**
 * Codes run 0 to 5 in declaration order; compare by value, since any external data carries the
 * int.
 */
enum class SignupAuditStatus(val value: Int) {
    NO_APPLY(0),         // 未申请
    AUDIT_DOING(1),      // 审核中
    PASSED(2),           // 已通过
    NO_PASSED(3),        // 未通过
    CANCELED(4),         // 已取消
    UNBOUND(5)           // 已解绑
}
