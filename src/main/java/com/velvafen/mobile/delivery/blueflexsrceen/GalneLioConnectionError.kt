package com.velvafen.mobile.delivery.blueflexsrceen

/**
 * 柔性屏连接错误类型枚举
 *
 */
enum class GalneLioConnectionError {

    /**
     * 连接失败
     */
    CONNECTION_FAILED,

    /**
     * 连接超时
     */
    CONNECTION_TIMEOUT,

    /**
     * 连接断开
     */
    CONNECTION_DISCONNECTED
}
