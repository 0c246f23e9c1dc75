package app.delivery.core.device.peripheral.scale.connect

import android.os.Handler
import android.os.Looper
import app.bluetooth.BluetoothManager2
import printer.connection.bluetooth.BluetoothConnection

/**
 * Joins the electronic scale, a paired Bluetooth serial device, and hands each weight it sends
 * (a line of text holding the number) to weightListener on the main thread.
 */
class BtManager private constructor() {

    var connection: BluetoothConnection? = null
    var weightListener: ((String) -> Unit)? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun connectElectronicScale(callBack: ConnectBlueCallBack) {
        val manager = BluetoothManager2.getInstance()
        if (!manager.hasAdapter() || !manager.isBluetoothEnabled()) {
            callBack.connectAndPrinterAction(1)
            return
        }
        val devices = manager.bondedDevices
        if (devices.isNullOrEmpty()) {
            callBack.connectAndPrinterAction(2)
            return
        }
        Thread {
            manager.stopDiscovery()
            connection?.let { try { it.disconnect() } catch (e: Exception) { } }
            connection = null
            for (device in devices) {
                val candidate = BluetoothConnection(manager.adapter, device.address)
                try {
                    candidate.connect()
                    connection = candidate
                    break
                } catch (e: Exception) {
                }
            }
            val connected = connection
            mainHandler.post { callBack.connectAndPrinterAction(if (connected != null) 4 else 3) }
            connected?.let { readWeights(it) }
        }.start()
    }

    private fun readWeights(scale: BluetoothConnection) {
        try {
            scale.inputStream.bufferedReader().forEachLine { line ->
                val weight = Regex("\\d+(\\.\\d+)?").find(line)?.value
                if (weight != null) {
                    mainHandler.post { weightListener?.invoke(weight) }
                }
            }
        } catch (e: Exception) {
        }
    }

    companion object {
        private val instance = BtManager()

        @JvmStatic
        fun getInstance(): BtManager = instance
    }
}
