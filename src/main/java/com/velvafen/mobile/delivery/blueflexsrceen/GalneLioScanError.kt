package com.velvafen.mobile.delivery.blueflexsrceen

/**
 * 柔性屏扫描错误类型枚举
 *
 * 用于表示柔性屏在扫描过程中可能发生的错误类型
 *
 */
enum class GalneLioScanError {

    /**
     * 扫描失败
     */
    SCAN_FAILED,

    /**
     * 扫描超时
     */
    SCAN_TIMEOUT
}
