/*
 * Names the stage at which a screen job failed; shouldRetry is true for exactly two of the four
 * stages.
 */
package com.velvafen.mobile.delivery.blueflexsrceen

/**
 * 判断错误是否需要重试（连接和发送阶段需要重试）
 */
internal enum class GalneLioErrorPhase {
    PERMISSION,  // 权限错误
    SCAN,        // 扫描错误
    CONNECTION,  // 连接错误（需要重试）
    SEND;        // 发送错误（需要重试）

    val shouldRetry: Boolean
        get() = this == CONNECTION || this == SEND
}
