/*
 * Four connection phases passed to state listeners; only CONNECTED and DISCONNECTED trigger the
 * reconnect worker.
 */
package com.velvafen.mobile.delivery.bluetooth

internal enum class BleConnectState {
    IDLE,
    CONNECTING,
    CONNECTED,
    DISCONNECTED
}
