package com.velvafen.mobile.delivery.blueflexsrceen

/**
 * 柔性屏发送错误类型枚举
 *
 */
enum class GalneLioSendError {
    /**
     * 发送失败
     */
    SEND_FAILED,

    /**
     * 发送超时
     */
    SEND_TIMEOUT
}
