package com.velvafen.mobile.delivery.blueflexsrceen.service

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.pojo.blueflexscreen.DeviceInfo
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType
import java.util.UUID

/**
 * One screen device of one [GalneLioType], as PerSlotConnectController holds it: the GATT connection, the two write
 * characteristics (commands, file data) and the notify characteristic whose values are the screen's ACKs.
 */
@SuppressLint("MissingPermission")
class ConnectedDeviceSlot(
    val device: BluetoothDevice,
    val deviceType: GalneLioType,
    val context: Context,
    private val onReady: (ConnectedDeviceSlot, DeviceInfo) -> Unit,
    private val onConnectionStateChange: (ConnectedDeviceSlot, BleConnectionState, Int?) -> Unit,
    private val onConnectFailure: (ConnectedDeviceSlot, ConnectFailureReason, String) -> Unit,
) {
    enum class ConnectFailureReason { UNAVAILABLE, GATT_ERROR, SERVICE_NOT_FOUND, NOTIFY_FAILED }

    var traceContext: GalneLioTraceContext? = null

    val address: String = device.address

    val deviceLabel: String
        get() = "${deviceType.displayName} $address"

    @Volatile
    var connectionState: BleConnectionState = BleConnectionState.DISCONNECTED
        private set

    /** The screen reports no size on connecting, so the controller's size for the type applies. */
    val deviceInfo: DeviceInfo? = null

    @Volatile
    var gatt: BluetoothGatt? = null
        private set
    var writeCharacteristic1: BluetoothGattCharacteristic? = null
        private set
    var writeCharacteristic2: BluetoothGattCharacteristic? = null
        private set

    val transferService = GalneLioTransferService()

    val isReady: Boolean
        get() = connectionState == BleConnectionState.CONNECTED && gatt != null

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (g !== gatt) return
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!g.discoverServices()) fail(ConnectFailureReason.GATT_ERROR, "discoverServices not started")
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connectionState == BleConnectionState.CONNECTING) {
                    fail(ConnectFailureReason.GATT_ERROR, "gatt status=$status")
                } else {
                    connectionState = BleConnectionState.DISCONNECTED
                    close()
                    onConnectionStateChange(this@ConnectedDeviceSlot, BleConnectionState.DISCONNECTED, status)
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            if (g !== gatt || connectionState != BleConnectionState.CONNECTING) return
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(ConnectFailureReason.SERVICE_NOT_FOUND, "discover status=$status")
                return
            }
            // The screen's service: the one with a notify characteristic for ACKs and writable ones; the first
            // writable takes the header, end and commands, the second (or the same) the file data.
            for (service in g.services) {
                val writable = service.characteristics.filter {
                    it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                }
                val notify = service.characteristics.firstOrNull {
                    it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
                }
                if (writable.isEmpty() || notify == null) continue
                if (!g.setCharacteristicNotification(notify, true)) {
                    GalneLioTraceReporter.reportNotify(traceContext, address, "set_notification")
                    fail(ConnectFailureReason.NOTIFY_FAILED, "notification not enabled")
                    return
                }
                notify.getDescriptor(CLIENT_CONFIG)?.let {
                    it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    g.writeDescriptor(it)
                }
                writeCharacteristic1 = writable[0]
                writeCharacteristic2 = writable.getOrElse(1) { writable[0] }
                connectionState = BleConnectionState.CONNECTED
                onConnectionStateChange(this@ConnectedDeviceSlot, BleConnectionState.CONNECTED, status)
                onReady(this@ConnectedDeviceSlot, DeviceInfo())
                return
            }
            GalneLioTraceReporter.reportDiscoverService(traceContext, address)
            fail(ConnectFailureReason.SERVICE_NOT_FOUND, "no screen service")
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            transferService.onWriteComplete(status)
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            characteristic.value?.let { transferService.onAckReceived(it) }
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            transferService.onAckReceived(value)
        }
    }

    fun connect() {
        connectionState = BleConnectionState.CONNECTING
        onConnectionStateChange(this, BleConnectionState.CONNECTING, null)
        val g = try {
            device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } catch (e: SecurityException) {
            null
        }
        if (g == null) {
            fail(ConnectFailureReason.UNAVAILABLE, "connectGatt failed")
            return
        }
        gatt = g
    }

    fun disconnect() {
        if (connectionState == BleConnectionState.DISCONNECTED) return
        connectionState = BleConnectionState.DISCONNECTED
        close()
        onConnectionStateChange(this, BleConnectionState.DISCONNECTED, null)
    }

    fun reset() {
        connectionState = BleConnectionState.DISCONNECTED
        close()
        traceContext = null
    }

    private fun close() {
        val g = gatt ?: return
        gatt = null
        writeCharacteristic1 = null
        writeCharacteristic2 = null
        try {
            g.disconnect()
            g.close()
        } catch (e: Exception) {
            DebugLogger.report("ConnectedDeviceSlot", "[$deviceLabel] close: ${e.message}")
        }
    }

    private fun fail(reason: ConnectFailureReason, message: String) {
        GalneLioTraceReporter.reportConnectError(traceContext, address, reason.name, message)
        connectionState = BleConnectionState.DISCONNECTED
        close()
        onConnectFailure(this, reason, message)
    }

    private companion object {
        val CLIENT_CONFIG: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
