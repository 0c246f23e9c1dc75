package com.velvafen.mobile.delivery.blueflexsrceen

/**
 * 柔性屏权限错误类型枚举
 *
 * @param message 错误消息
 */
enum class GalneLioPermissionError private constructor(message: String) {

    /**
     * 权限被永久拒绝
     */
    PERMISSION_PERMANENTLY_DENIED("蓝牙权限未授予"),

    /**
     * 权限被临时拒绝
     */
    PERMISSION_TEMPORARILY_DENIED(""),

    /**
     * 蓝牙未启用
     */
    BLUETOOTH_DISABLED("蓝牙未开启")
}
