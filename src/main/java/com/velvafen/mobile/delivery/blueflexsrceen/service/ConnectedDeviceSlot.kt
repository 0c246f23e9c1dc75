/** Stand-in for the GalneLio flex screen device protocol, which the first commit lacks: a slot never connects; connect() reports the failure at once. */
package com.velvafen.mobile.delivery.blueflexsrceen.service

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.pojo.blueflexscreen.DeviceInfo
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType

/**
 * One screen device of one [GalneLioType], as PerSlotConnectController holds it.
 */
class ConnectedDeviceSlot(
    val device: BluetoothDevice,
    val deviceType: GalneLioType,
    val context: Context,
    private val onReady: (ConnectedDeviceSlot, DeviceInfo) -> Unit,
    private val onConnectionStateChange: (ConnectedDeviceSlot, BleConnectionState, Int?) -> Unit,
    private val onConnectFailure: (ConnectedDeviceSlot, ConnectFailureReason, String) -> Unit,
) {
    enum class ConnectFailureReason { UNAVAILABLE }

    var traceContext: GalneLioTraceContext? = null

    val address: String = device.address

    val deviceLabel: String
        get() = "${deviceType.displayName} $address"

    @Volatile
    var connectionState: BleConnectionState = BleConnectionState.DISCONNECTED
        private set

    /** Filled by a connected screen; never set here. */
    val deviceInfo: DeviceInfo? = null

    val gatt: BluetoothGatt? = null
    val writeCharacteristic1: BluetoothGattCharacteristic? = null
    val writeCharacteristic2: BluetoothGattCharacteristic? = null

    val transferService = GalneLioTransferService()

    val isReady: Boolean
        get() = connectionState == BleConnectionState.CONNECTED && gatt != null

    fun connect() {
        connectionState = BleConnectionState.DISCONNECTED
        onConnectFailure(this, ConnectFailureReason.UNAVAILABLE, "screen protocol not available")
    }

    fun disconnect() {
        if (connectionState == BleConnectionState.DISCONNECTED) return
        connectionState = BleConnectionState.DISCONNECTED
        onConnectionStateChange(this, BleConnectionState.DISCONNECTED, null)
    }

    fun reset() {
        connectionState = BleConnectionState.DISCONNECTED
        traceContext = null
    }
}
