package com.velvafen.mobile.timely.pojo

// 当前禁派参数
enum class ForbidType(val value: Int) {
    /**
     * Values are the server's codes; match by value, not ordinal, since declaration order is
     * descending.
     */
    SECURITY_FORBID(3), // 安全禁派
    PERMANENT_FORBID(2), // 永久禁派
    TIME_LIMITED_FORBID(1), // 临时禁派
}
