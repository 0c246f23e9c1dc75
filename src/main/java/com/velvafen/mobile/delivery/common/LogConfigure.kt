/*
 * Reads remote switches and limits, fills the monitor, log and JD configs held in this object's
 * fields, and starts the log SDK with them. initLogSdk is the entry point: unless the remote init
 * flag is 0, it calls completeMonitorConfig. That call refreshes the interface-log limits, takes
 * watched paths from remote JSON or a bundled asset, and fills monitorConfig. All configs are then
 * wrapped in a DadaConfig and handed to DadaLogMonitorManager. buildTrackData and
 * buildInterfaceData shape payloads for MonitorBuildCallback and stamp each with a time formatted
 * per thread.
 */
package com.velvafen.mobile.delivery.common

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import app.navigation.LogConfigurator
import app.navigation.PageLogger
import app.base.core.common.util.net.ErrorLogger
import app.net.api.ApiContainer
import web.urls.DadaApi as ServerEnvironment
import app.pagename.MonitorLogger
import app.util3.FileUtil
import app.util3.RemoteConfig
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.DadaLogMonitorManager
import com.velvafen.liblog.base.entity.PageNameWrapper
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.config.DadaConfig
import com.velvafen.liblog.config.JDLogConfig
import com.velvafen.liblog.config.JdMonitorLogPkgType
import com.velvafen.liblog.config.JdPerformanceConfig
import com.velvafen.liblog.config.LogConfig
import com.velvafen.liblog.config.MonitorConfig
import com.pelbeza.commons.tools.DevUtil
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Log SDK configuration and initialization.
 */
object LogConfigure {

    /**
     * Report path set beside logHost in monitorConfig.
     */
    private const val PATH_LOG_REPORT = "v1/app/logging"
    /**
     * Watcher interval used when the remote config does not parse, in milliseconds; it matches the
     * remote default of 60 seconds times 1000.
     */
    private const val DEFAULT_WATCHER_INTERVAL_MS = 60_000
    private const val DEFAULT_DISCARD_DATA_RATIO = 0
    private const val DEFAULT_INTERFACE_LOG_FLAG = 0
    /**
     * Default cap for both logged request parameters and logged responses; the remote keys can
     * override either.
     */
    private const val DEFAULT_INTERFACE_LOG_MAX_LENGTH = 256
    private const val DEFAULT_NEW_LOG_SDK_INIT_FLAG = 1
    private const val DEFAULT_NEW_LOG_SDK_INNER_TECH_MONITOR_FLAG = 0

    /**
     * Set only at the end of initLogSdk. If init returned early on the remote flag, reading it
     * throws, as with any unset lateinit.
     */
    lateinit var dadaLogMonitorManager: DadaLogMonitorManager

    /**
     * Read through a lambda given to JdPerformanceConfig, so a later updateInterfaceLogConfig
     * reaches later reads.
     */
    @JvmField
    var responseLogEnabled: Boolean = false

    @JvmField
    var logConfig: LogConfig = LogConfig()

    @JvmField
    var monitorConfig: MonitorConfig = MonitorConfig()

    @JvmField
    var jdLogConfig: JDLogConfig = JDLogConfig()

    /**
     * Read through a lambda given to JdPerformanceConfig, like responseLimitLength and
     * responseLogEnabled.
     */
    @JvmField
    var requestLimitLength: Int = DEFAULT_INTERFACE_LOG_MAX_LENGTH

    @JvmField
    var responseLimitLength: Int = DEFAULT_INTERFACE_LOG_MAX_LENGTH

    /**
     * Keeps one SimpleDateFormat per thread, because that class holds mutable state and must not
     * be shared across threads.
     */
    private val dateFormatHolder = ThreadLocal<SimpleDateFormat>()

    /**
     * Refreshes the response-logging switch and both length caps from remote config. Only a remote
     * value of exactly 1 turns response logging on, so 0, 2 or a missing key leave it off.
     */
    fun updateInterfaceLogConfig() {
        val responseValue = RemoteConfig.configReader.getInt(
            "a_interface_log_add_response",
            DEFAULT_INTERFACE_LOG_FLAG
        )
        responseLogEnabled = responseValue == 1
        requestLimitLength = RemoteConfig.configReader.getInt(
            "a_interface_log_add_param_max_length",
            DEFAULT_INTERFACE_LOG_MAX_LENGTH
        )
        responseLimitLength = RemoteConfig.configReader.getInt(
            "a_interface_log_add_response_max_length",
            DEFAULT_INTERFACE_LOG_MAX_LENGTH
        )
        DevUtil.d(
            "LogConfigure",
            "updateInterfaceLogConfig: responseEnabled=$responseLogEnabled(responseValue=$responseValue), requestLimitLength=$requestLimitLength, responseLimitLength=$responseLimitLength"
        )
    }

    /**
     * Must run before monitorConfig is used. It sets every monitorConfig field below, using the
     * remote watcher JSON when that parses and the asset defaults otherwise.
     */
    fun completeMonitorConfig() {
        updateInterfaceLogConfig()
        val remoteMonitorConfig = RemoteConfig.configReader.getString(
            "config_response_watcher_json",
            ""
        )
        var watchedPaths = arrayListOf<String>()
        var scheduledInterval = DEFAULT_WATCHER_INTERVAL_MS
        var start = true
        var discardDataRatio = DEFAULT_DISCARD_DATA_RATIO

        // Becomes true once the remote text parses as a JSON object, even if reading its fields
        // fails later. Only while it stays false does the asset fallback replace these values.
        var parseFlag = false
        if (!TextUtils.isEmpty(remoteMonitorConfig)) {
            try {
                val remoteMonitorObj = org.json.JSONObject(remoteMonitorConfig)
                // Any toggle other than 1 stops the watcher; a missing toggle counts as 1.
                start = remoteMonitorObj.optInt("toggle", 1) == 1
                parseFlag = true
                try {
                    // The remote interval is in seconds: 30 gives 30000 ms, and a missing value
                    // gives 60000.
                    scheduledInterval = remoteMonitorObj.optInt("interval", 60) * 1000
                    val pathList = remoteMonitorObj.optJSONArray("pathList")
                    discardDataRatio = remoteMonitorObj.optInt("discarddata")
                    // When pathList is absent, this length call throws. The inner catch then keeps
                    // the interval and ratio already read, and parseFlag stays true.
                    val size = pathList.length()
                    for (i in 0 until size) {
                        watchedPaths.add(pathList.optString(i))
                    }
                } catch (exception: Exception) {
                    // Keep whatever was read before the failure.
                }
            } catch (exception: Exception) {
                // Fall back to local config.
            }
        }

        // Runs when the remote text was empty or not a JSON object. Paths then come from the
        // bundled response_watcher.json, a JSON array of strings, and toggle, interval and ratio
        // return to their defaults.
        if (!parseFlag) {
            val localMonitorConfig = FileUtil.readAssetText("response_watcher.json")
            watchedPaths = parseStringList(localMonitorConfig)
            start = true
            scheduledInterval = DEFAULT_WATCHER_INTERVAL_MS
            discardDataRatio = DEFAULT_DISCARD_DATA_RATIO
        }

        // Passes ErrorLogger a separate copy of the list, so later changes to watchedPaths do not
        // reach it.
        ErrorLogger.updateWatchedPaths(watchedPaths.toList())

        val monitorLogger = MonitorLogger
        val configReader = RemoteConfig.configReader
        // Both switches default to on; any remote value other than 1 turns that switch off.
        monitorLogger.isSendEnabled = (
            configReader.getInt(
                "a_dada_monitor_log_switch",
                1
            ) == 1
        )
        monitorLogger.isMonitorEnabled = (
            configReader.getInt(
                "a_jd_biz_monitor_log_switch",
                1
            ) == 1
        )

        // No performance config is built while JD business monitoring is off, so
        // monitorConfig.jdPerformanceConfig is null in that case.
        val jdPerformanceConfig = if (monitorLogger.isMonitorEnabled) {
            // The last three lambdas read responseLogEnabled, responseLimitLength and
            // requestLimitLength when invoked, not when this config is built.
            JdPerformanceConfig(
                "APP_ID_PLACEHOLDER",
                "ID_PLACEHOLDER_1",
                "ID_PLACEHOLDER_2",
                false,
                10240,
                monitorPkgType,
                BaseCustomDataCallback(),
                AccountIdCallback,
                ExtInfoProxy(),
                ProcessSwitchCallback,
                { responseLogEnabled },
                { responseLimitLength },
                { requestLimitLength }
            )
        } else {
            null
        }

        monitorConfig.openDaDaMonitorLog = monitorLogger.isSendEnabled
        monitorConfig.openJdBizMonitorLog = monitorLogger.isMonitorEnabled
        monitorConfig.jdPerformanceConfig = jdPerformanceConfig
        monitorConfig.host = logHost
        monitorConfig.path = PATH_LOG_REPORT
        monitorConfig.limitLength = 7000
        monitorConfig.start = start
        monitorConfig.scheduledInterval = scheduledInterval.toLong()
        monitorConfig.watchedPaths = watchedPaths
        // The integer ratio from remote config becomes a float, so 5 becomes 5.0.
        monitorConfig.discardDataRatio = discardDataRatio.toFloat()
        // Each call creates a new MonitorBuildCallback, which shapes payloads through
        // buildTrackData and buildInterfaceData.
        monitorConfig.monitorBuildInterface = MonitorBuildCallback()
    }

    /**
     * Returns this thread's formatter and creates it on first use; the pattern keeps milliseconds
     * and the zone offset.
     */
    fun getDateFormat(): SimpleDateFormat {
        var dateFormat = dateFormatHolder.get()
        if (dateFormat == null) {
            dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", java.util.Locale.CHINA)
            dateFormatHolder.set(dateFormat)
        }
        return dateFormat
    }

    /**
     * ONLINE when the server environment reports online, TEST otherwise; this value is passed into
     * JdPerformanceConfig.
     */
    val monitorPkgType: JdMonitorLogPkgType
        get() = if (ServerEnvironment.isOnline()) JdMonitorLogPkgType.ONLINE else JdMonitorLogPkgType.TEST

    private val logHost: String
        get() = ServerEnvironment.getLogDada()

    /**
     * Parses a JSON array into strings. Text that is not a JSON array yields an empty list instead
     * of an error, and optString turns non-string entries into text.
     */
    private fun parseStringList(content: String): ArrayList<String> {
        val result = arrayListOf<String>()
        val array = try {
            JSONArray(content)
        } catch (exception: Exception) {
            return result
        }
        val size = array.length()
        for (i in 0 until size) {
            result.add(array.optString(i))
        }
        return result
    }

    /**
     * Wraps one id/data pair as the only entry of metrics and copies the tags, then adds a time
     * tag that overwrites any caller tag named time. Example: id "a" and data "b" give {tags:{...,
     * time}, metrics:[{id:"a", data:"b"}]}.
     */
    fun buildTrackData(
        id: String?,
        data: String?,
        tags: HashMap<String, String>
    ): JSONObject {
        val metrics = com.alibaba.fastjson.JSONArray()
        val metric = JSONObject()
        metric["id"] = id
        metric["data"] = data
        metrics.add(metric)

        val tagsObj = JSONObject()
        tagsObj.putAll(tags)
        tagsObj["time"] = getDateFormat().format(Date())

        val result = JSONObject()
        result["tags"] = tagsObj
        result["metrics"] = metrics
        return result
    }

    /**
     * Works like buildTrackData, but metrics is data parsed as a JSON array, or an empty array
     * when that parse yields null.
     */
    fun buildInterfaceData(data: String?, tags: HashMap<String, String>): JSONObject {
        val tagsObj = JSONObject()
        tagsObj.putAll(tags)
        tagsObj["time"] = getDateFormat().format(Date())

        val result = JSONObject()
        result["tags"] = tagsObj
        val data2 = JsonUtil.toJsonArray(data)
        result["metrics"] = data2 ?: com.alibaba.fastjson.JSONArray()
        return result
    }

    /**
     * A remote a_new_log_sdk_init of 0 skips all setup and leaves dadaLogMonitorManager unset.
     */
    fun initLogSdk(application: Application) {
        val configReader = RemoteConfig.configReader
        val newLogSdkInit = configReader.getInt(
            "a_new_log_sdk_init",
            DEFAULT_NEW_LOG_SDK_INIT_FLAG
        )
        if (newLogSdkInit == 0) {
            return
        }

        // Runs first so that monitorConfig is complete before it is copied into the DadaConfig
        // below.
        completeMonitorConfig()
        LogConfigurator.applyLogConfig(jdLogConfig)
        val okHttpClient = ApiContainer.getInstance().okHttpClientForSDK
        val newLogSdkInnerTechMonitor = configReader.getInt(
            "a_new_log_sdk_inner_tech_monitor_switch",
            DEFAULT_NEW_LOG_SDK_INNER_TECH_MONITOR_FLAG
        ) == 1
        val dadaConfig = DadaConfig().apply {
            // The LogConfigure prefix is needed inside apply, where the bare names resolve to
            // DadaConfig's own properties.
            logConfig = LogConfigure.logConfig
            monitorConfig = LogConfigure.monitorConfig
            jdLogConfig = LogConfigure.jdLogConfig
            this.okHttpClient = okHttpClient
            isDebug = false
            openInnerTechMonitor = newLogSdkInnerTechMonitor
            // Only the JD log channel is switched on; the Dada log channel stays off.
            openJDLog = true
            openDadaLog = false
        }
        dadaLogMonitorManager = DadaLogMonitorManager.instance
        dadaLogMonitorManager.init(application, dadaConfig)
    }

    /**
     * The passed curPageName becomes the previous page, and the current name is looked up from the
     * activity through PageLogger. The wrapper's page class is the activity's class, or null when
     * there is no activity.
     */
    fun buildPageNameWrapper(
        curPageName: String?,
        prePageName: String?,
        activity: Activity?
    ): PageNameWrapper {
        DevUtil.d("PvHelper", "transformPageName curPageName = $curPageName, prePageName = $prePageName, activity = $activity")
        val pageNameWrapper = PageNameWrapper(null, curPageName, prePageName)
        pageNameWrapper.currentPageClass = activity?.javaClass
        pageNameWrapper.prePageName = curPageName
        pageNameWrapper.curPageName = PageLogger.INSTANCE.getPageName(activity)
        DevUtil.d(
            "PvHelper",
            "transformPageName pageNameWrapper.curPageName = ${pageNameWrapper.curPageName}, pageNameWrapper.prePageName = ${pageNameWrapper.prePageName}"
        )
        return pageNameWrapper
    }
}
