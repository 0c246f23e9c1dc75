package com.velvafen.liblog.config

/**
 * The wire value differs from the ordinal: ONLINE is 3, not 1.
 */
enum class JdMonitorLogPkgType(val value: Int) {
    TEST(0),
    ONLINE(3)
}
