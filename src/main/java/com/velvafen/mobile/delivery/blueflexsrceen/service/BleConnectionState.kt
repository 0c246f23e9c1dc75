package com.velvafen.mobile.delivery.blueflexsrceen.service

/**
 * BLE 连接状态
 */
enum class BleConnectionState {
    /**
     * These are the connection states; CONNECTING and DISCONNECTING are the states between the
     * connected and disconnected ends.
     */
    DISCONNECTED,  // 已断开
    CONNECTING,    // 正在连接
    CONNECTED,     // 已连接
    DISCONNECTING  // 正在断开
}
