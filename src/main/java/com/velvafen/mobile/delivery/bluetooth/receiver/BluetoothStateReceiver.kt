/*
 * Forwards system Bluetooth on/off changes to registered listeners. The listener list is created
 * on the first addListener. onReceive ignores other actions and passes the adapter state to each
 * listener in registration order. When the state extra is missing, listeners receive
 * BluetoothAdapter.ERROR. Adding the same listener twice makes it get each change twice.
 */
package com.velvafen.mobile.delivery.bluetooth.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bluetooth.state.BluetoothStateListener

/**
 * 监听蓝牙系统开关状态的
 *
 */
class BluetoothStateReceiver : BroadcastReceiver() {
    
    private var listeners: MutableList<BluetoothStateListener>? = null
    
    fun addListener(listener: BluetoothStateListener) {
        if (listeners == null) {
            listeners = ArrayList()
        }
        listeners?.add(listener)
    }
    
    fun removeListener(listener: BluetoothStateListener) {
        listeners?.remove(listener)
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            listeners?.forEach {
                it.onStateChanged(state)
            }
        }
    }
}
