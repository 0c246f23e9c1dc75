/*
 * Connects the heat plate and reports its cached temperature for finished orders.
 * fetchHeatPlateInfo stops early when the heat switch is off. Otherwise it asks the server for the
 * plate and stores the reply under key_heat_plate_info. connectSavedPlate then reads that stored
 * info back and either connects through openBluetoothCallback or wipes the three heat-plate keys
 * through clearBlueInfoCallback. A failed request still runs connectSavedPlate on whatever was
 * stored before. uploadHeatTemp sends the cached temperature and timestamp only while they are
 * less than two hours old.
 */
package com.velvafen.mobile.delivery.bluetooth

import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.net.subscriber.DadaApiSubscriber
import app.net.api.ApiContainer
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.BatchFinishResult
import com.velvafen.mobile.delivery.pojo.bluetooth.BluetoothUploadData
import com.pelbeza.commons.tools.DevUtil

class BluetoothHeatPresenter {

    /**
     * 缓存个体温度起效时间 2小时
     */
    private val heatTimeoutMillis = 2 * 60 * 60 * 1000L

    /**
     * 连接指定的加热板设备
     */
    val openBluetoothCallback: (String, Int) -> Unit = { deviceId: String, monitorFreq: Int ->
        with(BluetoothController.provider.obtain(AppContextHolder.holder.requireContext())) {
            // Configuration comes before prepareConnection and connect, and the upload worker is
            // started last.
            setDeviceIdAndTimeout(deviceId, monitorFreq)
            prepareConnection()
            connect()
            UploadBluetoothTempWorker.startLoopIfCached()
        }
    }

    /**
     * Removes all three heat-plate keys together, so dropping a bad device also drops its cached
     * temperature and timestamp; apply writes asynchronously.
     */
    val clearBlueInfoCallback = {
        SharedPrefs.factory.getInstance().preferences.edit()
            .remove("key_heat_plate_info")
            .remove("key_heat_plate_temp_timestamp")
            .remove("key_heat_plate_temp")
            .apply()
    }

    fun fetchHeatPlateInfo() {
        with(BluetoothController.provider.obtain(AppContextHolder.holder.requireContext())) {
            // With the heat switch off, nothing is fetched, connected or cleared.
            if (!isHeatSwitchOn()) {
                return
            }
        }

        ApiContainer.getInstance().restClientDeliveryV1_0.getHeatingDevice().subscribe(object : DadaApiSubscriber<JSONObject?>(false) {
            override fun onDadaSuccess(result: JSONObject?) {
                // A successful but null body neither saves nor connects.
                result?.let {
                    SharedPrefs.factory.getInstance().saveString("key_heat_plate_info", it.toJSONString())
                    // Connects from the freshly saved string rather than from result, so every
                    // path goes through connectSavedPlate's checks.
                    connectSavedPlate(openBluetoothCallback, clearBlueInfoCallback)
                }
            }

            override fun onDadaError(t: Throwable) {
                // On error or failure, any previously saved plate info is reused; if none is
                // saved, the keys are cleared.
                connectSavedPlate(openBluetoothCallback, clearBlueInfoCallback)
            }

            override fun onDadaFailure(resp: ApiResponse<*>?) {
                connectSavedPlate(openBluetoothCallback, clearBlueInfoCallback)
            }
        })
    }

    /**
     * 触发上传完菜获取到响应之后触发定向上报
     */
    fun uploadHeatTemp(orderId: Long, result: JSONObject?) {
        with(BluetoothController.provider.obtain(AppContextHolder.holder.requireContext())) {
            // A null result or a switched-off heat feature stops the report.
            if (!isHeatSwitchOn() || result == null) {
                return
            }

            val deviceId = this.deviceId
            val finishResult = JsonUtil2.parseObject(
                result.toJSONString(),
                BatchFinishResult::class.java
            )
            // The given order always comes first and successTogetherOrderIds are appended, e.g. 7
            // plus [8, 9] gives [7, 8, 9].
            val orderIds = arrayListOf(orderId)
            if (finishResult?.successTogetherOrderIds?.isNotEmpty() == true) {
                orderIds += finishResult.successTogetherOrderIds ?: emptyList()
            }
            DevUtil.d(
                "BluetoothController",
                "orderIds = $orderIds" + "deviceId = $deviceId"
            )

            // An invalid device id ends the report with nothing sent.
            if (!isValidDeviceId(deviceId)) {
                return
            }

            /**
             * 由缓存最新的温度时间戳来决定上报
             */
            val timestamp = SharedPrefs.factory.getInstance().getLong("key_heat_plate_temp_timestamp", 0)
            val data = JsonUtil2.parseObject(
                SharedPrefs.factory.getInstance().getStringWithDefault("key_heat_plate_temp", ""),
                BluetoothUploadData::class.java
            )
            // With no parsed data or no temperature, -1 is sent.
            val temperature = data?.temperature ?: -1

            DevUtil.d(
                "BluetoothController",
                "upload temp = $temperature timestamp = +${timestamp}"
            )

            // Uploads only within two hours of the cached reading: timestamp 1,000,000 ms allows
            // uploads until 8,200,000 ms; with no cached timestamp the default 0 puts the window
            // long in the past.
            if (heatTimeoutMillis + timestamp > System.currentTimeMillis()) {
                val param =
                    EventParams.factory.create()
                        .put("orderIds", orderIds)
                        .put("deviceId", deviceId)
                        .put("temperature", temperature)
                        .put("timestamp", timestamp / 1000)
                        .put("eventType", 1)
                        .params

                ApiContainer.getInstance().restClientDeliveryV1_0.uploadHeatingDeviceTemperature(param).subscribe(UploadCallback(false))
            }
        }
    }

    /**
     * Each missing or rejected piece clears the saved plate keys instead of connecting.
     */
    private fun connectSavedPlate(
        openBluetooth: (deviceId: String, frequency: Int) -> Unit,
        clearSave: () -> Unit
    ) {
        try {
            val saveData = SharedPrefs.factory.getInstance().getStringWithDefault("key_heat_plate_info", null)
            saveData?.let {
                JSON.parseObject(saveData)?.apply {
                    // This return leaves connectSavedPlate itself, because let, apply and run are
                    // inline.
                    val deviceId = getString("deviceId") ?: run {
                        clearSave.invoke()
                        return
                    }
                    val monitorFreq = getInteger("monitorFreq") ?: run {
                        clearSave.invoke()
                        return
                    }
                    // 校验device是否有效，无效的话清空保存的信息
                    if (BluetoothController.provider.obtain(AppContextHolder.holder.requireContext())
                            .isValidDeviceId(deviceId)
                    ) {
                        openBluetooth.invoke(deviceId, monitorFreq)
                    } else {
                        clearSave.invoke()
                    }
                } ?: clearSave.invoke()
            } ?: clearSave.invoke()
        } catch (e: Exception) {
            // Any exception, including one thrown from openBluetooth, also clears the saved info.
            clearSave.invoke()
        }
    }
}
