package com.velvafen.mobile.delivery.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.alibaba.fastjson.JSON
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Connection to the courier's heat plate over Bluetooth LE. The plate is known by its address
 * (deviceId); once connected, the controller subscribes to the temperature characteristic that the
 * remote config names and keeps the last reading with its time in the preferences, where the
 * upload worker reads it. State changes go to the registered listeners.
 */
@SuppressLint("MissingPermission")
internal class BluetoothController private constructor(context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val stateListeners = CopyOnWriteArrayList<(BleConnectState, Boolean) -> Unit>()
    private var gatt: BluetoothGatt? = null
    private var serviceUuid: UUID? = null
    private var notifyUuid: UUID? = null

    var deviceId: String = ""

    /** Minutes between two temperature uploads, as given with the device. */
    var scanTimeoutSeconds: Int = 5

    var connectState: BleConnectState = BleConnectState.IDLE
        private set

    fun isHeatSwitchOn(): Boolean = RemoteConfig.getInt("a_heat_plate_switch", 0) == 1

    fun isValidDeviceId(deviceId: String?): Boolean = !deviceId.isNullOrEmpty() && BluetoothAdapter.checkBluetoothAddress(deviceId)

    fun setDeviceIdAndTimeout(deviceId: String, monitorFreq: Int) {
        this.deviceId = deviceId
        if (monitorFreq > 0) {
            scanTimeoutSeconds = monitorFreq
        }
    }

    fun addStateListener(listener: (BleConnectState, Boolean) -> Unit) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    fun removeStateListener(listener: (BleConnectState, Boolean) -> Unit) {
        stateListeners.remove(listener)
    }

    fun setConnectState(state: BleConnectState, notify: Boolean) {
        connectState = state
        if (notify) {
            stateListeners.forEach { it.invoke(state, notify) }
        }
    }

    /** Reads the plate's service and temperature characteristic ids: {"service": ..., "notify": ...}. */
    fun loadUuidConfig() {
        try {
            val json = JSON.parseObject(RemoteConfig.getString("a_heat_plate_uuid", ""))
            serviceUuid = json?.getString("service")?.let { UUID.fromString(it) }
            notifyUuid = json?.getString("notify")?.let { UUID.fromString(it) }
        } catch (e: Exception) {
            serviceUuid = null
            notifyUuid = null
        }
    }

    /** Drops any old connection and reloads the ids, before connecting again. */
    fun prepareConnection() {
        closeGatt()
        connectState = BleConnectState.IDLE
        loadUuidConfig()
    }

    fun connect() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled || !isValidDeviceId(deviceId)) {
            setConnectState(BleConnectState.DISCONNECTED, true)
            return
        }
        if (connectState == BleConnectState.CONNECTING || connectState == BleConnectState.CONNECTED) {
            return
        }
        setConnectState(BleConnectState.CONNECTING, true)
        try {
            gatt = adapter.getRemoteDevice(deviceId).connectGatt(appContext, false, gattCallback)
        } catch (e: Exception) {
            setConnectState(BleConnectState.DISCONNECTED, true)
        }
    }

    /** Connects unless already connected; force drops the current connection first. */
    fun connectDevice(force: Boolean) {
        if (force) {
            closeGatt()
            connectState = BleConnectState.IDLE
        }
        connect()
    }

    fun clearBluetoothInfo() {
        closeGatt()
        deviceId = ""
        setConnectState(BleConnectState.IDLE, true)
    }

    /** Asks for the permissions a scan needs; the answer comes back with request code 10005. */
    fun requestLocationPermission(activity: Activity?) {
        activity ?: return
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        ActivityCompat.requestPermissions(activity, permissions, 10005)
    }

    private fun closeGatt() {
        try {
            gatt?.close()
        } catch (e: Exception) {
        }
        gatt = null
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                setConnectState(BleConnectState.CONNECTED, true)
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                closeGatt()
                setConnectState(BleConnectState.DISCONNECTED, true)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = serviceUuid?.let { gatt.getService(it) } ?: return
            val characteristic = notifyUuid?.let { service.getCharacteristic(it) } ?: return
            gatt.setCharacteristicNotification(characteristic, true)
            // The client configuration descriptor switches the notifications on at the plate.
            characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))?.let {
                it.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                gatt.writeDescriptor(it)
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            val value = characteristic.value ?: return
            val prefs = SharedPrefs.getDefaultInstance()
            prefs.putString("key_heat_plate_temp", String(value, Charsets.UTF_8).trim())
            prefs.putLong("key_heat_plate_temp_timestamp", System.currentTimeMillis())
        }
    }

    companion object {

        @Volatile
        private var instance: BluetoothController? = null

        /** The companion itself, for callers that reach the controller through a provider. */
        val provider: Companion
            get() = this

        @JvmStatic
        fun obtain(context: Context): BluetoothController {
            return instance ?: synchronized(this) {
                instance ?: BluetoothController(context).also { instance = it }
            }
        }

        @JvmStatic
        fun getInstance(context: Context): BluetoothController = obtain(context)

        @JvmStatic
        fun getProvider(context: Context): BluetoothController = obtain(context)
    }
}
