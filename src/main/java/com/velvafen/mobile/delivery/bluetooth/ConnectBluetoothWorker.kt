/*
 * Keeps retrying the plate connection while it is down. registerStateCallback hooks
 * blueConnectStateCallback into the controller. A DISCONNECTED event starts a single IO coroutine
 * that waits reconnectIntervalMillis, calls connect on the main thread and repeats; a CONNECTED
 * event cancels it. Intervals come from the a_bluetooth_heat_freq remote config, read in init and
 * again on refreshConfig. destroy cancels the loop and unregisters the listener.
 */
package com.velvafen.mobile.delivery.bluetooth

import app.util3.AppContextHolder
import app.util3.RemoteConfig
import com.alibaba.fastjson.JSON
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 负责控制长连接的连接状态
 *
 * 定时的负责重连,根据当前连接状态决定定时的行为
 */
internal object ConnectBluetoothWorker {
    /**
     * Holds at most one reconnect loop; a cancelled job stays referenced but reads as inactive.
     */
    private var scanJob: Job? = null
    /**
     * Readable from outside, never below 5000 ms.
     */
    var scanIntervalMillis: Long = 5000L
        private set
    private var reconnectIntervalMillis: Long = 60000L

    /**
     * IDLE and CONNECTING change nothing, and the Boolean argument is ignored.
     */
    private val blueConnectStateCallback: (BleConnectState, Boolean) -> Unit =
        { state, _ ->
            if (BleConnectState.CONNECTED == state) {
                stopAutoScanJob()
            } else if (BleConnectState.DISCONNECTED == state) {
                startAutoScanJob()
            }
        }

    // 对重连频率初始化
    init {
        // The config is read when the object is first used, and again on each refreshConfig.
        loadIntervalConfig()
    }

    private fun isScanJobActive(): Boolean {
        return scanJob?.isActive ?: false
    }

    fun registerStateCallback() {
        BluetoothController.provider.obtain(AppContextHolder.holder.requireContext())
            .addStateListener(blueConnectStateCallback)
    }

    private fun startAutoScanJob() {
        // Repeated DISCONNECTED events do not stack loops while one is active.
        if (isScanJobActive()) {
            return
        }
        DevUtil.d("BluetoothController", "start auto scan job")
        scanJob =
            CoroutineScope(Dispatchers.IO).launch {
                if (isActive) {
                    // The first connect attempt waits a full interval: 300,000 ms under the
                    // default config.
                    delay(reconnectIntervalMillis)
                    while (true) {
                        DevUtil.d("BluetoothController", "delay 5min reconnect bluetooth")
                        // 在主线程中发起重连
                        withContext(Dispatchers.Main) {
                            BluetoothController.provider.obtain(AppContextHolder.holder.requireContext()).connect()
                        }

                        // A cancel during connect ends the loop here; a cancel during delay throws
                        // CancellationException and ends it too.
                        if (isActive) {
                            delay(reconnectIntervalMillis)
                        } else {
                            break
                        }
                    }
                }
            }
    }

    fun destroy() {
        stopAutoScanJob()
        BluetoothController.provider.obtain(AppContextHolder.holder.requireContext()).removeStateListener(blueConnectStateCallback)
    }

    /** Re-reads the heat frequency after an "a_bluetooth_heat_freq" config update. */
    fun refreshConfig() {
        loadIntervalConfig()
    }

    private fun loadIntervalConfig() {
        // The default {reconnectFreq:5,scanFreq:5} yields a 5,000 ms scan interval and a 300,000
        // ms reconnect interval.
        val data = RemoteConfig.accessor.getString("a_bluetooth_heat_freq", "{\"reconnectFreq\":5,\"scanFreq\":5}")
        try {
            JSON.parseObject(data).apply {
                scanIntervalMillis = getLong("scanFreq") * 1000
                // Floor of 5000 ms: scanFreq 2 gives 2000, which is raised to 5000.
                scanIntervalMillis =
                    if (scanIntervalMillis < 5000L) 5000L else scanIntervalMillis
                reconnectIntervalMillis =
                    getLong("reconnectFreq") * 60 * 1000 // 配置下发分钟，实际转化为毫秒使用
                // Floor of one minute, so reconnectFreq 0 still waits 60,000 ms.
                reconnectIntervalMillis =
                    if (reconnectIntervalMillis < 60000L) 60000L else reconnectIntervalMillis
            }
        } catch (e: Exception) {
            // A missing key unboxes null and throws, as does bad JSON; both intervals then fall
            // back to their floors, not to the default config's 300,000 ms reconnect.
            scanIntervalMillis = 5000L
            reconnectIntervalMillis = 60000L
        }
    }

    private fun stopAutoScanJob() {
        DevUtil.d("BluetoothController", "connected .. stop job")
        // Cancelling a null or finished job does nothing, and the reference is kept.
        scanJob?.cancel()
    }
}
