/*
 * Wraps a location SDK's LocClient and LocationSDKManager behind one class that starts single and
 * continuous location, WiFi scans, address-event checks, sensor callbacks and backup locations.
 * The constructor initializes the SDK once, and the first start or registration call creates a
 * single LocClient kept in the companion object, so every instance shares the client, the init
 * flag and the reporters. Results from the SDK pass through private forwarder classes to the
 * caller's listener interfaces or to the shared error reporter. Most failures are caught and sent
 * to LocationErrorListener instead of being thrown, while WiFi and address requests report them to
 * the listener they were given.
 */
package app.locate.sdk

import android.app.Application
import android.os.HandlerThread
import com.velvafen.mobile.android.module.locate.bean.LocationInfo
import com.jd.location.AddressEventResult
import com.jd.location.IBackupLocationListener
import com.jd.location.JDAddressFakeJudgeEventListener
import com.jd.location.JDLocEventListener
import com.jd.location.JDLocation
import com.jd.location.JDLocationListener
import com.jd.location.JDWiFiScanListener
import com.jd.location.LocClient
import com.jd.location.LocationSDKManager
import com.jd.location.WifiListManager
import com.jd.location.ilocation.SensorEventManager

class JdLocationClient @JvmOverloads constructor(application: Application, errorReporter: LocationErrorListener? = null, sensorListener: SdkEventListener? = null) {
    /**
     * Listener of the latest single-shot request, kept so the next startOnceLocation can
     * unregister it first.
     */
    private var mJDLocationListener: JDLocationListener? = null
    /**
     * Listener attached by the latest startContinuousLocation; the next call unregisters it before
     * attaching the new one.
     */
    private var startJDLocationListener: JDLocationListener? = null
    /**
     * Background thread whose looper receives single-location callbacks; startOnceLocation creates
     * it lazily and stopLocationForever quits it and sets it to null.
     */
    private var mLocThread: HandlerThread? = null
    /**
     * Forwarder currently registered with the client, kept so it can be unregistered before it is
     * replaced or cleared.
     */
    private var mSensorDataCallback: SensorEventManager.ISensorDataCallback? = null

    // 回调接口定义
    interface SensorDataListener {
        /**
         * The forwarder only calls this with a non-null array.
         */
        fun onSensorData(values: FloatArray, sensorType: Int, isAvailable: Boolean)
    }

    interface WifiScanListener {
        /**
         * The result may be null; it is passed on exactly as the SDK delivered it.
         */
        fun onWiFiScanSuccess(scanResult: WifiListManager.WifiList?)
        fun onWiFiScanFailed(errorCode: Int, errorMsg: String?)
    }

    interface AddressEventListener {
        /**
         * A null result from the SDK is passed on unchanged.
         */
        fun onAddressEvent(addressEventResult: AddressEventResult?)
        fun onError(errorCode: Int, errorMsg: String?)
    }

    /**
     * The reporter is stored before initSdk so that an init failure can be reported.
     * registerLocEvents only acts if a client already exists, so on a first construction it does
     * nothing and initClient registers later.
     */
    init {
        if (errorReporter != null) {
            Companion.errorReporter = errorReporter
        }
        initSdk(application)
        if (sensorListener != null) {
            Companion.sensorListener = sensorListener
            registerLocEvents()
        }
    }

    /**
     * Idempotent: the client is built once, and registerLocEvents is guarded by its own flag, so
     * repeated calls only retry event registration.
     */
    fun initClient(application: Application) {
        try {
            if (client == null) {
                client = LocClient(application)
                // The source id is set once, right after the shared client is created.
                client!!.setSrcId(21)
            }
            // Called on every pass, not only at creation, because a sensor listener may be
            // supplied after the client already exists.
            registerLocEvents()
            String.format("clientInit mClient == %s", client)
        } catch (e: Exception) {
            String.format("clientInit error %s", e.message)
            if (errorReporter != null) errorReporter!!.onLocationException(4, "clientInit", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * Every call creates and starts a new thread; the caller must keep it and quit it. Its looper
     * exists once start() returns.
     */
    fun startLocThread(): HandlerThread {
        val lThread = HandlerThread("Jdl-Location")
        lThread.start()
        return lThread
    }

    fun createLoggingListener(locationType: Int): JDLocationListener {
        return LoggingLocationListener(locationType)
    }

    /**
     * Does nothing when the listener is null or no client has been created yet, so call it after a
     * start method or initClient.
     */
    fun registerLocationListener(jdLocationListener: JDLocationListener?) {
        try {
            String.format("registerLocationListener mClient == %s, jdLocationListener = %s", client, jdLocationListener)
            if (jdLocationListener != null && client != null) {
                client!!.registerLocationListener(jdLocationListener)
            }
        } catch (e: Exception) {
            val error = "registerLocationListener error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "registerLocationListener", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 注册京东定位传感器数据回调
     * @param application Application实例
     * @param sensorDataListener 传感器数据回调监听器
     */
    fun registerSensorCallback(application: Application, sensorDataListener: SensorDataListener?) {
        try {
            // 创建传感器数据回调
            if (mSensorDataCallback != null && client != null) {
                client!!.unregisterSensorDataCallback(mSensorDataCallback)
            }
            // Created even for a null listener; the forwarder then drops the data.
            mSensorDataCallback = SensorDataForwarder(sensorDataListener)
            // Runs after the old callback is removed, so on the very first call the client is
            // still null and that removal is skipped.
            initClient(application)
            // 注册传感器数据回调
            if (mSensorDataCallback != null && client != null) {
                client!!.registerSensorDataCallback(mSensorDataCallback)
            }
        } catch (e: Exception) {
            val error = "registerSensorDataCallback error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "registerSensorDataCallback", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 请求WiFi扫描
     * @param scanType WiFi扫描类型
     * @param timeout 扫描超时时间（毫秒）
     * @param extra 额外参数键值对
     * @param wifiScanListener WiFi扫描回调监听器
     */
    fun requestWiFiScan(scanType: String, timeout: Long, extra: Map<String, String>?, wifiScanListener: WifiScanListener?) {
        try {
            // 检查 SDK 是否已初始化
            if (!sdkInitialized) {
                wifiScanListener?.onWiFiScanFailed(-1, "LocationSDKManager is not init")
                return
            }

            // 检查 client 是否正常启动
            if (client == null || !client!!.isConnected) {
                wifiScanListener?.onWiFiScanFailed(-1, "LocClient is not connected")
                return
            }

            if (scanType.isEmpty()) {
                wifiScanListener?.onWiFiScanFailed(-2, "scanType参数不能为空")
                return
            }
            // The SDK result arrives later through WifiScanForwarder.
            client!!.requestWiFiScan(scanType, timeout, extra, WifiScanForwarder(wifiScanListener))
        } catch (e: Exception) {
            // Exceptions thrown by the SDK call also reach the listener, with code -1.
            wifiScanListener?.onWiFiScanFailed(-1, e.message)
        }
    }

    /**
     * 请求WiFi扫描（使用默认超时时间5秒）
     * @param scanType WiFi扫描类型
     * @param extra 额外参数键值对
     * @param wifiScanListener WiFi扫描回调监听器
     */
    fun requestWiFiScanWithDefaultTimeout(scanType: String, extra: Map<String, String>?, wifiScanListener: WifiScanListener?) {
        // The timeout is 5000 ms.
        requestWiFiScan(scanType, 5000, extra, wifiScanListener)
    }

    /**
     * 设置京东定位SDK的Backup Location
     * @param locationInfo LocationInfo数据对象
     */
    fun setBackupLocation(locationInfo: LocationInfo?) {
        try {
            if (locationInfo != null && client != null && client!!.isConnected) {
                val jdLocation = JDLocation()
                jdLocation.setAccuracy(locationInfo.accuracy)
                jdLocation.setAddress(locationInfo.address)
                jdLocation.setLongitude(locationInfo.longitude)
                jdLocation.setLatitude(locationInfo.latitude)
                jdLocation.setDirection(locationInfo.direction)
                jdLocation.setProvince(locationInfo.province)
                jdLocation.setCity(locationInfo.city)
                jdLocation.setSpeed(locationInfo.speed)
                // Both timestamps are sent as decimal strings, e.g. 12345 becomes "12345".
                jdLocation.setTime(locationInfo.locationTime.toString() + "") // time == locationTime
                jdLocation.setcTime(locationInfo.time.toString() + "") // cTime == time
                jdLocation.setCityCode(locationInfo.cityCode)
                jdLocation.setAltitude(locationInfo.altitude)

                // A new forwarder for each call; it only handles the error callback.
                client!!.setBackupLocation(jdLocation, BackupLocationForwarder())
                val logMsg = "setBackupLocation 回传京东定位数据: " + jdLocation.toString()
            }
        } catch (e: Exception) {
            val error = "setBackupLocation error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "setBackupLocation", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 注册京东地址事件判断监听器
     * @param text 请求的地址
     * @param addressEventListenerCallback 地址事件处理监听器
     */
    fun requestAddress(text: String, extra: String?, addressEventListenerCallback: AddressEventListener?) {
        try {
            // 检查 SDK 是否已初始化
            if (!sdkInitialized) {
                addressEventListenerCallback?.onError(-1, "LocationSDKManager is not init")
                return
            }

            // 检查 client 是否正常启动
            if (client == null || !client!!.isConnected) {
                addressEventListenerCallback?.onError(-1, "LocClient is not connected")
                return
            }

            if (text.isEmpty()) {
                addressEventListenerCallback?.onError(-2, "address参数不能为空")
                return
            }
            client!!.requestAddressEvent(text, extra, AddressJudgeForwarder(addressEventListenerCallback))
        } catch (e: Exception) {
            val logMsg = "WiFi scan exception: " + e.toString()
            addressEventListenerCallback?.onError(-1, e.message)
        }
    }

    /**
     * 开始持续定位
     * @param application Application实例
     * @param mInterval   定位间隔
     * @param deviceId   京东设备ID
     * @param userId   用户ID
     * @param jdLocationListener    定位回调监听器
     */
    fun startContinuousLocation(application: Application, mInterval: Long, deviceId: String?, userId: String?, jdLocationListener: JDLocationListener?) {
        try {
            initClient(application)
            if (userId != null && client != null) {
                client!!.setUserId(userId)
            }
            if (deviceId != null && client != null) {
                client!!.setUserDeviceID(deviceId)
            }
            if (mInterval > 0 && client != null) {
                // Long.toInt keeps only the low 32 bits, so values above Int.MAX_VALUE wrap; e.g.
                // 3000000000 becomes -1294967296.
                client!!.setInterval(mInterval.toInt())
            }
            // 取消之前注册的监听器
            if (startJDLocationListener != null) {
                // Without this, each restart would leave one more listener attached to the shared
                // client.
                unregisterLocationListener(startJDLocationListener)
            }
            registerLocationListener(jdLocationListener)
            startJDLocationListener = jdLocationListener
            // 设置监听定位结果
            if (client != null) client!!.requestLocationUpdates()
            if (client != null) client!!.start() // 启动定位流程
            String.format("startContinuousLocation mClient == %s, jdLocationListener = %s", client, jdLocationListener)
        } catch (e: Exception) {
            String.format("startContinuousLocation error %s", e.message)
            if (errorReporter != null) errorReporter!!.onLocationException(4, "startContinuousLocation", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 开始单次定位
     * @param application Application实例
     * @param deviceId   京东设备ID
     * @param userId   用户ID
     * @param jdLocationListener    定位回调监听器
     */
    fun startOnceLocation(application: Application, deviceId: String?, userId: String?, jdLocationListener: JDLocationListener?) {
        try {
            initClient(application)
            if (userId != null && client != null) {
                client!!.setUserId(userId)
            }
            if (deviceId != null && client != null) {
                client!!.setUserDeviceID(deviceId)
            }
            // HandlerThread.getLooper returns null once the thread is no longer alive, so a thread
            // that has quit is replaced here.
            if (mLocThread == null || mLocThread!!.looper == null) {
                mLocThread = startLocThread()
            }
            // 取消之前注册的监听器
            if (mJDLocationListener != null) {
                // Removes the listener from the previous single request so it does not also
                // receive this request's result.
                unregisterLocationListener(mJDLocationListener)
            }
            if (client != null) client!!.requestSingleLocation(jdLocationListener, if (mLocThread != null) mLocThread!!.looper else null)
            // Stored even when the client is null and no request was made.
            mJDLocationListener = jdLocationListener
            String.format("startOnceLocation mClient == %s, jdLocationListener = %s", client, jdLocationListener)
        } catch (e: Exception) {
            String.format("startOnceLocation error %s", e.message)
            if (errorReporter != null) errorReporter!!.onLocationException(4, "startOnceLocation", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 停止持续定位
     * @param jdLocationListener 定位回调监听器
     */
    fun stopLocationForever(jdLocationListener: JDLocationListener?) {
        try {
            String.format("stopLocationForever mClient == %s, jdLocationListener = %s", client, jdLocationListener)
            if (jdLocationListener != null && client != null) {
                client!!.unRegisterLocationListener(jdLocationListener)
            }
            if (client != null) {
                client!!.stopForever()
            }
            if (mLocThread != null) {
                // quitSafely lets messages already queued for the looper run before the thread
                // ends.
                mLocThread!!.quitSafely()
                mLocThread = null
            }
        } catch (e: Exception) {
            val error = "stopLocationForever error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "stopContinuousLocationForever", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 可以直接取消使用registerLocationListener添加的JDLocationListener
     * @param jdLocationListener 定位回调监听器
     */
    fun unregisterLocationListener(jdLocationListener: JDLocationListener?) {
        try {
            String.format("unRegisterLocationListener mClient == %s, jdLocationListener = %s", client, jdLocationListener)
            if (jdLocationListener != null && client != null) {
                client!!.unRegisterLocationListener(jdLocationListener)
            }
        } catch (e: Exception) {
            val error = "unRegisterLocationListener error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "unRegisterLocationListener", "-1", e.message ?: "Unknown error")
        }
    }

    /**
     * 取消注册传感器数据回调
     */
    fun unregisterSensorCallback() {
        try {
            if (mSensorDataCallback != null) {
                if (client != null) {
                    client!!.unregisterSensorDataCallback(mSensorDataCallback)
                }
                mSensorDataCallback = null
            }
        } catch (e: Exception) {
            val error = "unregisterSensorDataCallback error: " + e.message
            if (errorReporter != null) errorReporter!!.onLocationException(4, "unregisterSensorDataCallback", "-1", e.message ?: "Unknown error")
        }
    }


    /**
     * SensorEventManager.ISensorDataCallback 的实现类
     */
    private class SensorDataForwarder(private val listener: SensorDataListener?) : SensorEventManager.ISensorDataCallback {
        override fun onSensorDataChanged(sensorType: Int, isAvailable: Boolean, values: FloatArray?) {
            val logMsg = "京东定位传感器数据回调成功: " + "sensorType=" + sensorType + ", isAvailable=" + isAvailable + ", values=" + values
            if (values != null && listener != null) {
                listener.onSensorData(values, sensorType, isAvailable)
            }
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            val logMsg = "京东定位传感器数据回调失败: " + "errorCode=" + errorCode + ", errorMsg=" + errorMsg
            if (errorReporter != null) errorReporter!!.onLocationException(4, "SensorDataCallback onError", errorCode.toString() + "", errorMsg ?: "Unknown error")
        }
    }

    /**
     * Builds status text from the result, then passes the result to the caller unchanged,
     * including when it is null.
     */
    private class AddressJudgeForwarder(private val listener: AddressEventListener?) : JDAddressFakeJudgeEventListener {
        override fun onJudgeEvent(addressEventResult: AddressEventResult?) {
            var logMsg: String
            logMsg = "进入围栏状态: " + (addressEventResult?.enterAoiStatus)
            logMsg = "进入建筑状态: " + (addressEventResult?.enterBuildingStatus)
            logMsg = "上下楼状态: " + (addressEventResult?.upDownStairsStatus)
            logMsg = "到达楼层: " + (addressEventResult?.arrivedFloor)
            logMsg = "围栏距离: " + (addressEventResult?.aoiDistance)
            logMsg = "建筑距离: " + (addressEventResult?.buildingDistance)
            // 通知成功给调用方
            listener?.onAddressEvent(addressEventResult)
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            val logMsg = "地址事件判断错误: " + errorCode + ", " + errorMsg
            // 通知失败给调用方
            listener?.onError(errorCode, errorMsg)
        }
    }

    /**
     * The count falls back to 0 when the list or its results are null.
     */
    private class WifiScanForwarder(private val listener: WifiScanListener?) : JDWiFiScanListener {
        override fun onWiFiScanSuccess(wifiList: WifiListManager.WifiList?) {
            val logMsg = "WiFi扫描成功: scanType=" + wifiList?.scanType + ", count=" + (wifiList?.results?.size ?: 0)
            listener?.onWiFiScanSuccess(wifiList)
        }

        override fun onWiFiScanFailed(errorCode: Int, errorMsg: String?) {
            val logMsg = "WiFi扫描失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg
            listener?.onWiFiScanFailed(errorCode, errorMsg)
        }
    }

    /**
     * Only errors are forwarded, and they go to the shared reporter.
     */
    private class BackupLocationForwarder : IBackupLocationListener {
        override fun onError(errorCode: Int, errorMsg: String?) {
            if (errorReporter != null) errorReporter!!.onLocationException(4, "setBackupLocation onError", errorCode.toString() + "", errorMsg ?: "Unknown error")
        }
    }

    /**
     * Returned by createLoggingListener; it only builds messages and passes nothing on.
     */
    private class LoggingLocationListener(private val locationType: Int) : JDLocationListener {
        override fun onReceiveLocation(jdLocation: JDLocation) {
            val logMsg = "定位成功: locationType=$locationType, jdLocation=$jdLocation"
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            val logMsg = "定位失败: locationType=" + locationType + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
        }
    }

    /**
     * Process-wide state shared by every instance; none of it is released when an instance is
     * dropped.
     */
    companion object {
        /**
         * Set only after init succeeds, so a failed init is retried by the next constructor.
         */
        private var sdkInitialized: Boolean = false
        private var client: LocClient? = null
        private var errorReporter: LocationErrorListener? = null
        private var sensorListener: SdkEventListener? = null
        private var locEventListener: JDLocEventListener? = null
        /**
         * Stops the event forwarder from being registered twice; unregisterLocEvents resets it.
         */
        private var locEventRegistered: Boolean = false

        /**
         * Needs a client, an unregistered state and a sensor listener. The same forwarder object
         * is reused across registrations, and the flag is set only if the register call did not
         * throw.
         */
        private fun registerLocEvents() {
            if (client != null && !locEventRegistered && sensorListener != null) {
                try {
                    if (locEventListener == null) {
                        locEventListener = LocEventForwarder()
                    }
                    if (client != null) client!!.registerLocEventListener(locEventListener)
                    locEventRegistered = true
                } catch (e: Exception) {
                    val error = "registerLocEventListener failed: " + e.message
                    if (errorReporter != null) errorReporter!!.onLocationException(4, "registerLocEventListener", "-1", e.message ?: "Unknown error")
                }
            }
        }

        /**
         * Reads sensorListener on each callback, so once it is cleared nothing is forwarded even
         * if the SDK still holds this object. Null extras become empty strings.
         */
        private class LocEventForwarder : JDLocEventListener {
            override fun onSdkEvent(eventType: Int, extra2: String?) {
                if (sensorListener != null) sensorListener!!.onSdkEvent(eventType, extra2 ?: "")
            }

            override fun onSdkException(error: Int, extra1: String?, extra2: String?) {
                if (sensorListener != null) sensorListener!!.onSdkException(error, extra1 ?: "", extra2 ?: "")
            }
        }

        /**
         * Can be called without an instance; a failure is reported only if a reporter was already
         * stored.
         */
        fun initSdk(application: Application) {
            try {
                if (!sdkInitialized) {
                    LocationSDKManager.getInstance().init(application)
                    sdkInitialized = true
                }
            } catch (e: Exception) {
                String.format("LocationSDKManager init error %s", e.message)
                if (errorReporter != null) errorReporter!!.onLocationException(4, "sdkInit", "-1", e.message ?: "Unknown error")
            }
        }

        /**
         * With a null argument the current listener is always removed. With a non-null argument it
         * acts only if that object is the current listener; e.g. passing A after B replaced it
         * returns without changes. The finally block clears the listener and the flag even when
         * unregistering throws.
         */
        @JvmStatic
        fun unregisterLocEvents(actionExtra3: SdkEventListener?) {
            if (actionExtra3 != null && sensorListener != actionExtra3) return
            try {
                if (locEventListener != null && client != null) {
                    client!!.unRegisterLocEventListener(locEventListener)
                }
            } catch (e: Exception) {
                val error = "unRegisterLocEventListener failed: " + e.message
                if (errorReporter != null) errorReporter!!.onLocationException(4, "unRegisterLocEventListener", "-1", e.message ?: "Unknown error")
            } finally {
                sensorListener = null
                locEventRegistered = false
            }
        }
    }
}
