/*
 * A debug screen that drives a location client from buttons: one-shot and continuous fixes, sensor
 * callbacks, address-event lookup and WiFi scans, plus mock SDK events, exceptions and scan
 * results sent straight to a reporting gateway. onCreate finds the views, builds the client with
 * sdkEventCallback, binds every button through a ClickGuard check, and then shows the current
 * sampling config. Client results arrive on listener callbacks, which post to the UI thread before
 * writing the result TextViews. SDK events and the mock actions also go through appendLog into a
 * rolling on-screen log. continuousLocationListener is shared by start, stop and onDestroy, so
 * stopping always targets the listener from the most recent start.
 */
package com.velvafen.mobile.delivery.home.debug.location

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.core.click.ClickGuard
import app.config.ConfigKeys
import app.event.gateway.SdkEventGateway
import app.locate.sdk.JdLocationClient
import app.locate.sdk.LocationCache
import app.locate.sdk.LocationErrorListener
import app.locate.sdk.SdkEventListener
import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.location.JdlLocationReportTrigger
import com.jd.location.AddressEventResult
import com.jd.location.JDLocation
import com.jd.location.JDLocationListener
import com.jd.location.WifiListManager
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * JDL 定位 SDK 测试Activity
 * 用于测试定位、传感器、WiFi扫描等功能
 */
class JDLTestActivity : ImdadaActivity() {
    
    /**
     * Assigned in onCreate. Every use goes through ?., so a call made while it is null does
     * nothing and raises no error.
     */
    private var locationClient: JdLocationClient? = null
    
    // UI组件
    private var startOnceLocationButton: Button? = null
    /**
     * All views are nullable and are filled by initViews through findViewById. Each use goes
     * through ?., so a view missing from the layout leaves its button unbound instead of crashing.
     */
    private var startContinuousLocationButton: Button? = null
    private var stopContinuousLocationButton: Button? = null
    private var registerSensorButton: Button? = null
    private var unregisterSensorButton: Button? = null
    private var requestAddressButton: Button? = null
    private var requestWifiScanButton: Button? = null
    private var triggerArrivedShopButton: Button? = null
    private var mockSdkEventButton: Button? = null
    private var mockSdkExceptionButton: Button? = null
    private var refreshSdkConfigButton: Button? = null
    private var batchMockSdkEventButton: Button? = null
    private var mockActiveScanResultButton: Button? = null

    /**
     * targetAddressInput is read only by requestAddressEvent. orderIdInput is parsed to a Long by
     * getOrderIdInput but is passed as raw trimmed text by requestAddressEvent.
     */
    private var targetAddressInput: EditText? = null
    private var orderIdInput: EditText? = null
    
    /**
     * The one-shot and continuous flows both write locationResultView, so the latest callback of
     * either overwrites the other. sdkEventResultView is written only by appendLog.
     */
    private var locationResultView: TextView? = null
    private var sensorResultView: TextView? = null
    private var addressResultView: TextView? = null
    private var sdkEventConfigView: TextView? = null
    private var sdkEventResultView: TextView? = null
    
    // 连续定位监听器
    private var continuousLocationListener: JDLocationListener? = null

    // SDK 事件/异常回调：输出到调试页面并转发给上报模块
    private val sdkEventCallback = object : SdkEventListener {
        // Each SDK event is echoed to the on-screen log and then forwarded to the gateway
        // singleton with the same type and msg. onSdkException below follows the same two steps.
        override fun onSdkEvent(type: Int, msg: String) {
            appendLog("onSdkEvent type=$type msg=$msg")
            SdkEventGateway.instance.onSdkEvent(type, msg)
        }

        override fun onSdkException(type: Int, method: String, msg: String) {
            appendLog("onSdkException type=$type method=$method msg=$msg")
            SdkEventGateway.instance.onSdkException(type, method, msg)
        }
    }
    
    override fun getLayoutId(): Int {
        return R.layout.activity_debug_jdl_location_test
    }
    
    /**
     * The order matters. Views are found first, then the client is built with sdkEventCallback,
     * then clicks are bound. refreshSdkConfig comes last so that its text and log line land in
     * views that already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 初始化UI组件
        initViews()

        // 初始化定位客户端，传入 SDK 事件回调
        locationClient = JdLocationClient(application, null, sdkEventCallback)

        // 设置点击事件
        bindButtonListeners()

        refreshSdkConfig()
    }
    
    override fun onDestroy() {
        // Teardown does three things: it stops continuous updates with whatever listener the last
        // start stored, drops the sensor callback, and unregisters sdkEventCallback through the
        // static call, since that callback was handed to the constructor.
        super.onDestroy()
        // 清理资源：停止连续定位、取消传感器注册，并反注册 SDK 事件回调
        locationClient?.stopLocationForever(continuousLocationListener)
        locationClient?.unregisterSensorCallback()
        JdLocationClient.unregisterLocEvents(sdkEventCallback)
    }

    /**
     * Only looks up views. It must run before anything writes to them, because writes to a
     * still-null view are silently skipped.
     */
    private fun initViews() {
        startOnceLocationButton = findViewById(R.id.btn_start_once_location)
        startContinuousLocationButton = findViewById(R.id.btn_start_continuous_location)
        stopContinuousLocationButton = findViewById(R.id.btn_stop_continuous_location)
        registerSensorButton = findViewById(R.id.btn_register_sensor)
        unregisterSensorButton = findViewById(R.id.btn_unregister_sensor)
        requestAddressButton = findViewById(R.id.btn_request_address_event)
        requestWifiScanButton = findViewById(R.id.btn_request_wifi_scan)
        triggerArrivedShopButton = findViewById(R.id.btn_trigger_arrived_shop)

        mockSdkEventButton = findViewById(R.id.btn_mock_sdk_event)
        mockSdkExceptionButton = findViewById(R.id.btn_mock_sdk_exception)
        refreshSdkConfigButton = findViewById(R.id.btn_refresh_sdk_config)
        batchMockSdkEventButton = findViewById(R.id.btn_batch_mock_sdk_event)
        mockActiveScanResultButton = findViewById(R.id.btn_mock_active_scan_result)

        targetAddressInput = findViewById(R.id.et_target_address)
        orderIdInput = findViewById(R.id.et_order_id)
        
        locationResultView = findViewById(R.id.tv_location_result)
        sensorResultView = findViewById(R.id.tv_sensor_result)
        addressResultView = findViewById(R.id.tv_address_result)
        sdkEventConfigView = findViewById(R.id.tv_sdk_event_config)
        sdkEventResultView = findViewById(R.id.tv_sdk_event_result)
    }

    /** 追加一行带时间戳的日志，超过 8000 字符时只保留末尾 4000 字符 */
    private fun appendLog(msg: String) {
        // The prefix is the epoch time in milliseconds. The DevUtil log line below is written
        // immediately on the caller's thread, while the screen update is posted.
        val line = "${System.currentTimeMillis()}: $msg\n"
        DevUtil.d("JDLTestActivity", msg)
        // SDK callbacks can call this from any thread, so the TextView append and trim are posted
        // to the UI thread.
        runOnUiThread {
            sdkEventResultView?.append(line)
            sdkEventResultView?.let { view ->
                if (view.text.length > 8000) {
                    // The check runs after each append. For example, at 8001 characters,
                    // subSequence(4001, 8001) keeps the last 4000, so the view swings between
                    // about 4000 and 8000 characters.
                    view.text = view.text.subSequence(view.text.length - 4000, view.text.length)
                }
            }
        }
    }

    private fun getOrderIdInput(): Long {
        // For example, " 42 " becomes 42. Empty text, non-digits, a value beyond the Long range or
        // a missing view all fall back to 999999.
        return orderIdInput?.text?.toString()?.trim()?.toLongOrNull() ?: 999999L
    }

    private fun refreshSdkConfig() {
        // Builds a multi-line snapshot of the rider id, group result and the report flags. The
        // sample bucket is read straight from RemoteConfig with 500 passed as the fallback
        // argument; the other values come through ConfigKeys.
        val cfg = StringBuilder()
            .append("riderId=").append(Transporter.getUserId())
            .append("\ngroupResult=").append(ConfigKeys.getGroupResult())
            .append("\na_open_jdl_sdk_event_report=").append(ConfigKeys.isJdlSdkEventReportEnabled())
            .append("\na_jdl_sdk_exception_report=").append(ConfigKeys.isJdlSdkExceptionReportEnabled())
            .append("\na_open_jdl_active_scan_report=").append(ConfigKeys.isJdlActiveScanReportEnabled())
            .append("\na_jdl_sdk_event_sample_bucket=")
            .append(RemoteConfig.ConfigReader.getInt("a_jdl_sdk_event_sample_bucket", 500))
            .append("\nisHitJdlSdkEventSample=").append(ConfigKeys.isJdlSdkEventSampleHit())
            .toString()
        sdkEventConfigView?.text = cfg.trim()
        appendLog("已刷新采样配置")
    }

    @SuppressLint("CheckResult")
    private fun startOnceLocation() {
        DevUtil.d("JDLTestActivity", "startOnceLocation 开始单次定位")
        // This placeholder is replaced by whichever of onError or onReceiveLocation fires. Both
        // callbacks post to the UI thread before writing.
        locationResultView?.text = "开始单次定位..."
        
        val option = LocationCache.Config2()
            .also { it.context = application }
            .also { it.provider = 4 }
            .also { it.minDistance = 1L }
            .also { it.deviceId = PhoneInfo.uniqueDeviceId }
            .also { it.userId = PhoneInfo.userId }
            .also { it.exceptionListener = SdkLocationExceptionLogger() }
        
        locationClient?.startOnceLocation(application, option.deviceId, option.userId, object  : JDLocationListener{
            override fun onError(
                errorCode: Int,
                errorMsg: String?
            ) {
                val result = "单次定位失败: errorCode=$errorCode, errorMsg=$errorMsg"
                DevUtil.d("JDLTestActivity", "startOnceLocation onError ${result}")
                runOnUiThread(Runnable {
                    locationResultView?.text = result
                })
            }

            override fun onReceiveLocation(jdLocation: JDLocation) {
                val content = "单次定位成功:\n${jdLocation.toString()}"
                runOnUiThread(Runnable {
                    locationResultView?.text = content
                })
                DevUtil.d("JDLTestActivity", "startOnceLocation onReceiveLocation result == ${content}")
            }
        })
    }
    

    @SuppressLint("CheckResult")
    private fun startContinuousLocation() {
        // Repeated taps replace the listener. The previous one is unregistered first, so two
        // listeners never both write locationResultView. The new one is kept in
        // continuousLocationListener for stop and onDestroy.
        DevUtil.d("JDLTestActivity", "startContinuousLocation 开始连续定位 jdLocationListener = ${continuousLocationListener}")
        locationResultView?.text = "开始连续定位..."
        
        // setMinTime(2000, milliseconds) produces the option.minTime value that is handed to
        // startContinuousLocation below.
        val option = LocationCache.Config2()
            .also { it.context = application }
            .also { it.provider = 4 }
            .also { it.setMinTime(2000L, TimeUnit.MILLISECONDS) }
            .also { it.deviceId = PhoneInfo.uniqueDeviceId }
            .also { it.userId = PhoneInfo.userId }
            .also { it.exceptionListener = LocationExceptionLogger() }
        
        // 若存在旧监听，先移除
        continuousLocationListener?.let { locationClient?.unregisterLocationListener(it) }
        
        // 创建新的监听器
        continuousLocationListener = object : JDLocationListener {
            override fun onReceiveLocation(jdLocation: JDLocation) {
                val result = "连续定位更新:\n${jdLocation.toString()}"
                runOnUiThread(Runnable {
                    locationResultView?.text = result
                })
                DevUtil.d("JDLTestActivity", "startContinuousLocation onReceiveLocation result == ${result}")
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                val result = "连续定位失败: errorCode=$errorCode, errorMsg=$errorMsg"
                DevUtil.d("JDLTestActivity", "startContinuousLocation onError ${result}")
                runOnUiThread(Runnable {
                    locationResultView?.text = result
                })
            }
        }
        
        // Passes the field, which at this point holds the listener just created above.
        locationClient?.startContinuousLocation(application, option.minTime, option.deviceId, option.userId, continuousLocationListener)
    }
    
    private fun stopContinuousLocation() {
        // 停止连续定位
        locationClient?.stopLocationForever(continuousLocationListener)
        DevUtil.d("JDLTestActivity", "stopContinuousLocation 已停止连续定位")
        locationResultView?.text = "已停止连续定位"
    }
    
    /**
     * The success text at the end is set as soon as registration returns, before any data arrives.
     * The first onSensorData call overwrites it.
     */
    private fun registerSensorCallback() {
        sensorResultView?.text = "注册传感器数据回调开始..."
        DevUtil.d("JDLTestActivity", "registerSensorDataCallback 注册传感器数据回调")
        // 通过定位客户端注册传感器数据回调
        locationClient?.registerSensorCallback(application, object : JdLocationClient.SensorDataListener {
            override fun onSensorData(
                values: FloatArray,
                sensorType: Int,
                accuracy: Boolean
            ) {
                // For example, sensorType 1, accuracy true and values [1.0, 2.5] give "传感器类型: 1",
                // "是否可用: true" and "[1.00, 2.50]". Under a locale with a comma decimal separator,
                // this becomes "[1,00, 2,50]".
                val result = String.format(
                    Locale.getDefault(),
                    "传感器数据回调:\n传感器类型: %d\n是否可用: %b\n数据值: %s\n------------",
                    sensorType, accuracy, formatSensorValues(values)
                )
                runOnUiThread(Runnable {
                    sensorResultView?.text = result
                })
            }
        })
        DevUtil.d("JDLTestActivity", "registerSensorDataCallback 传感器回调注册成功")
        sensorResultView?.text = "传感器回调注册成功 等待数据回调中..."
    }
    
    private fun unregisterSensorCallback() {
        // 通过定位客户端取消传感器注册
        locationClient?.unregisterSensorCallback()
        DevUtil.d("JDLTestActivity", "unregisterSensorCallback 已取消传感器回调")
        sensorResultView?.text = "已取消传感器回调"
    }
    
    private fun requestAddressEvent() {
        // On a null view, Kotlin's nullable toString() yields the text "null", not an empty
        // string. trim with it <= ' ' strips spaces and ASCII control characters.
        val address = targetAddressInput?.text.toString().trim { it <= ' ' }
        val orderId = orderIdInput?.text.toString().trim { it <= ' ' }
        
        // Only the address is required. An empty order id is passed on as "".
        if (address.isEmpty()) {
            Toast.makeText(this, "请输入目标地址", Toast.LENGTH_SHORT).show()
            return
        }
        
        addressResultView?.text = "正在识别上门信息..."
        
        locationClient?.requestAddress(address, orderId, object : JdLocationClient.AddressEventListener{
            // result may be null, in which case the template prints "null".
            override fun onAddressEvent(result: AddressEventResult?) {
                val content = "上门信息识别成功:\n" +
                                    "AddressEventResult: $result\n" +
                                    "------------"
                runOnUiThread(Runnable {
                    addressResultView?.text = content
                })
                DevUtil.d("JDLTestActivity", "requestAddressEvent onAddressEventResult $content")
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                val result = String.format(
                    Locale.getDefault(),
                    "上门信息识别失败: 错误码=%d, 错误信息=%s", errorCode, errorMsg
                )
                runOnUiThread(Runnable {
                    addressResultView?.text = result
                })
                DevUtil.d("JDLTestActivity", "requestAddressEvent onError $result")
            }
        })
    }

    /**
     * The order id is read once at tap time. Both callbacks report that captured value, so editing
     * the input afterwards does not change the report.
     */
    private fun requestWifiScan() {
        val orderId = getOrderIdInput()
        appendLog("发起主动 WiFi 扫描 sceneId=debug_wifi_scan orderId=$orderId")
        // linkedMapOf keeps insertion order. The store id 12345 and the "121.5,31.2" pair are
        // fixed, and they match the supplier longitude and latitude used in triggerArrivedShop.
        val extralinfos = linkedMapOf<String, String>(
            "sceneId" to "debug_wifi_scan",
            "riderId" to PhoneInfo.userId.toString(),
            "storeId" to 12345L.toString(),
            "storeLatLng" to "121.5,31.2",
            "orderId" to orderId.toString()
        )
        locationClient?.requestWiFiScanWithDefaultTimeout(
            "1",
            extralinfos,
            object : JdLocationClient.WifiScanListener {
                override fun onWiFiScanSuccess(wifiList: WifiListManager.WifiList?) {
                    // The count falls back to 0 when either the list or its results are null.
                    val count = wifiList?.results?.size ?: 0
                    appendLog("WiFi 扫描成功 count=$count scanType=${wifiList?.scanType}")
                    // A success is reported as true with code 0, a null message and the scan
                    // count. The failure branch below reports false with the SDK code and message
                    // and a count of 0.
                    SdkEventGateway.reportOrderResult(
                        "debug_wifi_scan", orderId, 12345L,
                        true, 0, null, count
                    )
                }

                override fun onWiFiScanFailed(errorCode: Int, errorMsg: String?) {
                    appendLog("WiFi 扫描失败 code=$errorCode msg=$errorMsg")
                    SdkEventGateway.reportOrderResult(
                        "debug_wifi_scan", orderId, 12345L,
                        false, errorCode, errorMsg, 0
                    )
                }
            })
    }

    private fun triggerArrivedShop() {
        val orderId = getOrderIdInput()
        // Builds a minimal Order holding only the id, supplier id and supplier coordinates, then
        // hands it to the trigger for the ARRIVED_SHOP scene.
        val order = Order().also {
            it.setId(orderId)
            it.setSupplier_id(12345L)
            it.setSupplier_lat(31.2)
            it.setSupplier_lng(121.5)
        }
        appendLog("触发 JdlLocationReportTrigger.ARRIVED_SHOP orderId=$orderId")
        JdlLocationReportTrigger.triggerForOrder(JdlLocationReportTrigger.Scene.ARRIVED_SHOP, order)
        // The toast is shown unconditionally, whatever the trigger did.
        Toast.makeText(this, "已触发，若开关未开可能无效果", Toast.LENGTH_SHORT).show()
    }

    private fun mockSdkEvent() {
        // The sampleHit in the log line comes from this separate call, made before the event is
        // forwarded.
        appendLog("手动模拟 EVENT_WIFI_SCAN_REQUEST sampleHit=${ConfigKeys.isJdlSdkEventSampleHit()}")
        // Goes straight to the gateway and skips the location client, reaching the same entry
        // point that sdkEventCallback forwards to.
        SdkEventGateway.instance.onSdkEvent(6001, "debug_mock_event from JDLTestActivity")
    }

    private fun mockSdkException() {
        appendLog("手动模拟 EVENT_EX_WIFI_SCAN")
        // Feeds the gateway's exception path directly, with fixed type, method and message values.
        SdkEventGateway.instance.onSdkException(9015, "debugMockMethod", "debug mock exception from JDLTestActivity")
    }

    private fun mockActiveScan() {
        val orderId = getOrderIdInput()
        appendLog("模拟主动扫描成功 sceneId=debug_active_scan orderId=$orderId")
        // Reports a successful scan with a count of 3 without running any scan. It uses the same
        // argument shape as the success branch of requestWifiScan.
        SdkEventGateway.reportOrderResult(
            "debug_active_scan", orderId, 12345L,
            true, 0, null, 3
        )
    }

    private fun runBatchMockSdkEvents() {
        // 连续模拟 10 次并统计命中采样的次数
        var hitCount = 0
        // Each iteration reads the sample flag, logs it and forwards one event. For example, if 3
        // of the 10 reads return true, the final line reads "batch done: 3/10 predicted hit".
        for (i in 0 until 10) {
            val hit = ConfigKeys.isJdlSdkEventSampleHit()
            if (hit) hitCount++
            appendLog("batch[$i] sampleHit=$hit")
            SdkEventGateway.instance.onSdkEvent(6001, "debug_batch_mock_$i")
        }
        appendLog("batch done: $hitCount/10 predicted hit")
    }

    /**
     * A null or empty array gives "[]". Otherwise each value is printed to two decimals, with ", "
     * appended after every value except the last.
     */
    private fun formatSensorValues(values: FloatArray?): String {
        if (values == null || values.isEmpty()) {
            return "[]"
        }
        
        val builder = StringBuilder("[")
        for (i in values.indices) {
            builder.append(String.format(Locale.getDefault(), "%.2f", values[i]))
            if (i < values.size - 1) {
                builder.append(", ")
            }
        }
        builder.append("]")
        return builder.toString()
    }
    
    private fun bindButtonListeners() {
        startOnceLocationButton?.setOnClickListener {
            // Every handler first passes the clicked view to ClickGuard.isFastClick. When that
            // returns true, the tap is dropped before the action runs.
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startOnceLocation()
        }
        
        startContinuousLocationButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            startContinuousLocation()
        }
        
        stopContinuousLocationButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            stopContinuousLocation()
        }
        
        registerSensorButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            registerSensorCallback()
        }
        
        unregisterSensorButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            unregisterSensorCallback()
        }
        
        requestAddressButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            requestAddressEvent()
        }
        
        requestWifiScanButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            requestWifiScan()
        }

        triggerArrivedShopButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            triggerArrivedShop()
        }

        mockSdkEventButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            mockSdkEvent()
        }

        mockSdkExceptionButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            mockSdkException()
        }

        refreshSdkConfigButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            refreshSdkConfig()
        }

        batchMockSdkEventButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            runBatchMockSdkEvents()
        }

        mockActiveScanResultButton?.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            mockActiveScan()
        }
    }

    /**
     * 定位服务异常日志输出
     */
    class LocationExceptionLogger : LocationErrorListener {
        /**
         * Set as the exception listener on the continuous-location option. It logs only through
         * DevUtil, so these exceptions never reach the on-screen log. As a nested (non-inner)
         * class, it holds no reference to the activity.
         */
        override fun onLocationException(
            provider: Int,
            scene: String,
            errorCode: String,
            errorMsg: String
        ) {
            val msg = "定位服务出现异常: provider=$provider scene=$scene errorCode=$errorCode, errorMsg=$errorMsg"
            DevUtil.d("JDLTestActivity", "onLocationServiceException ${msg}")
        }
    }

    /**
     * 定位服务异常日志输出
     */
    class SdkLocationExceptionLogger : LocationErrorListener {
        /**
         * Set as the exception listener on the one-shot option. It differs from
         * LocationExceptionLogger only in its message prefix, which tells the two sources apart in
         * the log.
         */
        override fun onLocationException(
            provider: Int,
            scene: String,
            errorCode: String,
            errorMsg: String
        ) {
            val msg = "JDLLocationSdkHelper 定位服务出现异常: provider=$provider scene=$scene errorCode=$errorCode, errorMsg=$errorMsg"
            DevUtil.d("JDLTestActivity", "onLocationServiceException ${msg}")
        }
    }

    companion object
}
