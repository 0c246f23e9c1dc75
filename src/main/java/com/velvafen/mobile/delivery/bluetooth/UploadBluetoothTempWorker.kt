/*
 * Runs a background coroutine that periodically reads the last cached heat-plate temperature
 * reading from shared preferences. When that reading is under two hours old, the loop logs it as a
 * real-time event and uploads it to the server. The loop starts at launch through
 * startLoopIfCached when a non-negative temperature is cached. It also starts when the Bluetooth
 * controller reports a connection, through the listener that registerConnectCallback adds. Only
 * one loop runs at a time, held in loopJob; stopLoop cancels it, and release also detaches the
 * connection listener.
 */
package com.velvafen.mobile.delivery.bluetooth

import app.util3.EventParams
import app.util3.AppContextHolder
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.net.api.ApiContainer
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.bluetooth.BluetoothUploadData
import com.pelbeza.commons.tools.DevUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

object UploadBluetoothTempWorker {

    private var loopJob: Job? = null

    fun startLoopIfCached() {
        val result = JsonUtil2.parseObject<BluetoothUploadData>(
            SharedPrefs.getDefault().getString("key_heat_plate_temp", ""),
            BluetoothUploadData::class.java
        )
        // A missing or unparsable cache yields -1, so the loop starts only for a stored
        // temperature of zero or more.
        if ((result?.temperature ?: -1) >= 0) {
            startLoop()
        }
    }

    fun isLoopRunning() = loopJob?.isActive == true

    /**
     * The one-key flag is ignored; any report of CONNECTED starts the loop, which returns at once
     * if a loop is already active.
     */
    private val blueConnectStateCallback: (BleConnectState, Boolean) -> Unit = { connect, isOneKeyConnect ->
        if (BleConnectState.CONNECTED == connect) {
            // 连接成功后开始轮询
            startLoop()
        }
    }

    fun registerConnectCallback() {
        BluetoothController.provider.obtain(
            AppContextHolder.getContext()
        ).addStateListener(blueConnectStateCallback)
    }

    private fun startLoop() {
        if (isLoopRunning()) {
            return
        }
        DevUtil.d("BluetoothController", "start temp upload loop")
        // The coroutine uses a fresh IO scope not bound to any lifecycle, so it keeps going until
        // stopLoop cancels it; cancellation interrupts the pending delay.
        loopJob = CoroutineScope(Dispatchers.IO).launch {
            // Each round waits before reading, so nothing is uploaded right at start.
            // scanTimeoutSeconds is multiplied by 60000, so a value of 5 waits 300000 ms between
            // rounds.
            while (isActive) {
                // 每轮上报前按配置的间隔等待
                delay(BluetoothController.provider.obtain(AppContextHolder.getContext()).scanTimeoutSeconds.toLong() * 60 * 1000)
                val timestamp = SharedPrefs.getDefault()
                    .getLong("key_heat_plate_temp_timestamp", 0L)
                val result = JsonUtil2.parseObject<BluetoothUploadData>(
                    SharedPrefs.getDefault().getString("key_heat_plate_temp", ""),
                    BluetoothUploadData::class.java
                )
                DevUtil.d(
                    "BluetoothController",
                    "upload temp = ${result?.temperature} timestamp = $timestamp"
                )
                val dotTemp = result?.temperature ?: -1
                // A reading counts as fresh for two hours after its timestamp: one saved at t ms
                // is uploaded while now < t + 7200000. The default timestamp 0 is never fresh.
                val hasCacheRecord = 2 * 60 * 60 * 1000 + timestamp > System.currentTimeMillis()
                if (hasCacheRecord) {
                    DevUtil.d(
                        "BluetoothController",
                        "upload dot temp = $dotTemp timestamp = $timestamp"
                    )
                    //打点
                    EventParams.factory.empty()
                        .put("powerStatus", result?.powerStatus?.toString())
                        .put("temperature", dotTemp.toString())
                        .put("heaterStatus", result?.heaterStatus?.toString())
                        .put("voltageStatus", result?.voltageStatus?.toString())
                        .put(
                            "connectState",
                            if (BluetoothController.provider.obtain(
                                    AppContextHolder.getContext()
                                ).connectState == BleConnectState.CONNECTED
                            ) "1" else "0"
                        )
                        .let { params ->
                            AppLogSender.setRealTimeLog("1006678", params.params)
                        }
                    // The timestamp is sent in seconds, orderIds is empty and eventType 0 marks a
                    // periodic report; temperature is -1 when the cache cannot be parsed.
                    val map = EventParams.factory.empty()
                        .put("orderIds", listOf<String>())
                        .put("deviceId", BluetoothController.provider.obtain(AppContextHolder.getContext()).deviceId)
                        .put("temperature", dotTemp)
                        .put("timestamp", timestamp / 1000)
                        .put("eventType", 0) //轮询上报
                        .params
                    // The response subscriber is created with openErrorDialog false, and its
                    // result does not affect the loop.
                    ApiContainer.getInstance().getRestClient().uploadHeatingDeviceTemperature(map)
                        .subscribe(TempUploadCallback(false))
                }
            }
        }
    }

    /**停止轮询 */
    fun stopLoop() {
        DevUtil.d("BluetoothController", "stop temp upload loop")
        // Cancelling leaves loopJob set but inactive, so isLoopRunning turns false and a later
        // startLoop can launch a new loop.
        loopJob?.cancel()
    }

    /**在合适的时候资源回收 */
    fun release() {
        stopLoop()
        BluetoothController.provider.obtain(
            AppContextHolder.getContext()
        ).removeStateListener(blueConnectStateCallback)
    }
}
