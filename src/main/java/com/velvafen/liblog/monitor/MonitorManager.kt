/*
 * Routes monitoring data from the app to two independent reporting back ends, each turned on by
 * its own switch in MonitorConfig. init must run first: it copies the switches, then builds the
 * collect, storage and upload controllers for the DaDa path and registers callbacks and the
 * InitInformation for the JDReportInterface path. Afterwards postMonitorAsync and postMonitorSync
 * assemble data through CollectController and send it through UploadController. reportJdBizMonitor
 * merges base custom data, trims request and response text, checks the UTF-8 JSON size and then
 * either reports the data or sends a small size summary instead.
 */
package com.velvafen.liblog.monitor

import android.app.Application
import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.http.DaDaResponseBody
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.room.LogDatabase
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.config.JdMonitorLogPkgType
import com.velvafen.liblog.config.JdPerformanceConfig
import com.velvafen.liblog.config.MonitorConfig
import com.velvafen.liblog.monitor.collect.CollectController
import com.velvafen.liblog.monitor.collect.interceptor.ResponseInterceptor
import com.velvafen.liblog.monitor.persistence.StorageController
import com.velvafen.liblog.monitor.upload.MonitorHttpCallback
import com.velvafen.liblog.monitor.upload.UploadController
import com.weltetia.sdk.baseinfo.BaseInfo
import java.nio.charset.StandardCharsets
import performance.jd.jdreportperformance.JDReportInterface
import performance.jd.jdreportperformance.bizmonitor.BizMonitorParam
import performance.jd.jdreportperformance.minterface.InitInformation
import performance.jd.jdreportperformance.proxycallback.IReportProcessCallback

/**
 * 性能监控
 * dada_app_monitor_interface 接口请求 结果
 */
class MonitorManager private constructor() {

    /**
     * jd上报权限判断
     */
    private var openJdBizMonitorLog: Boolean = false

    /**
     * da上报权限判断
     */
    private var openDaDaMonitorLog: Boolean = true

    /**
     * Built once by getInitCommonInfo and reused, so InitInformation values from the first call
     * stay in place even if later calls pass other arguments.
     */
    private var initCommonInfo: InitInformation? = null

    /**
     * The three controllers are assigned only in initDadaMonitor, so reading them before a
     * successful init with openDaDaMonitorLog on throws UninitializedPropertyAccessException.
     */
    private lateinit var collectController: CollectController

    private lateinit var storageController: StorageController

    private lateinit var uploadController: UploadController

    /**
     * Assigned only when openJdBizMonitorLog is true; reportJdBizMonitor reads it only after the
     * same switch and isJdPerformanceReporterInit have been checked.
     */
    private lateinit var application: Application

    /**
     * 是否初始化完成
     */
    private var isInitial = false

    /**
     * JdPerformanceReporter 是否初始化完成
     */
    private var isJdPerformanceReporterInit = false

    /**
     * App 性能监控配置
     */
    private var jdPerformanceConfig: JdPerformanceConfig? = null

    /**
     * The singleton lives in a nested object, so the JVM creates it once, on first access to
     * instance, under its class-initialization lock.
     */
    companion object {
        @JvmStatic
        val instance: MonitorManager = MonitorManagerWrapper.INSTANCE
    }

    object MonitorManagerWrapper {
        val INSTANCE = MonitorManager()
    }

    /**
     * Returns the shared interceptor that initJdPerformanceReporter configures, so network code
     * and this manager use the same instance.
     */
    fun getResponseInterceptor(): ResponseInterceptor {
        return ResponseInterceptor.instance
    }

    /**
     * 模块内获取存储控制器
     */
    internal fun getStorageController(): StorageController {
        // Precondition: initDadaMonitor must have run; otherwise the lateinit read throws.
        return storageController
    }

    private fun checkDaDaInit(): Boolean {
        return isInitial
    }

    /**
     * 检查 JdPerformanceReporter 是否初始化
     * @return true 已初始化，false 未初始化
     */
    private fun checkJdPerformanceReporterInit(): Boolean {
        return isJdPerformanceReporterInit
    }

    /**
     * 获取 Jd 监控初始化信息
     * 在 [initJdPerformanceReporter] 中调用
     */
    @Synchronized
    private fun getInitCommonInfo(
        appId: String?,
        openLog: Boolean? = false,
        pkgType: JdMonitorLogPkgType
    ): InitInformation {
        // Only the first call builds the object; with pkgType ONLINE env becomes "2", any other
        // type gives "1", and openLog true gives logLevel 1, while false or null gives 0.
        initCommonInfo ?: kotlin.run {
            initCommonInfo = InitInformation().apply {
                this.appId = appId
                this.env = if (pkgType == JdMonitorLogPkgType.ONLINE) "2" else "1"
                this.pkgType = pkgType.value
                this.logLevel = if (openLog == true) 1 else 0
                this.deviceManufacture = BaseInfo.getDeviceManufacture()
                this.screenInfo = BaseInfo.getDisplayMetrics()
            }
        }
        return initCommonInfo ?: InitInformation()
    }

    /**
     * 初始化 App 监控-达达
     */
    private fun initDadaMonitor(logDatabase: LogDatabase, monitorConfig: MonitorConfig) {
        // 采集相关初始化
        collectController = CollectController()
        // The callback reads the storageController property when it runs, not now, so assigning
        // that property after this call works as long as no response is collected before it is
        // set.
        collectController.init(monitorConfig, object : AfterResponseDadaCollect {
            override fun onCollected(domain: String?, uri: String?, status: String?, tookMs: Long) {
                storageController.saveResponseData(domain, uri, status, tookMs)
            }
        })

        // 存储相关初始化
        storageController = StorageController()
        storageController.init(logDatabase)

        // 上报相关初始化
        uploadController = UploadController()
        uploadController.init(monitorConfig, object : ResponseDataHandler {
            override fun handle(responseString: String?): DaDaResponseBody? {
                // Each handled response string is sent through the synchronous DaDa path as its
                // own monitor type, with Int.MAX_VALUE passed as the single-entry length limit
                // instead of the default -1.
                return postMonitorSync("dada_app_monitor_interface", null, responseString, Int.MAX_VALUE)
            }
        })
        // Set only after all three controllers exist; postMonitorAsync and postMonitorSync check
        // this flag before they touch any controller.
        isInitial = true
        PrintLog.printDebug("MonitorManager 达达监控日志初始化成功")
    }

    /**
     * 初始化 App 监控-烛龙
     */
    private fun initJdPerformanceReporter(application: Application, monitorConfig: MonitorConfig?) {
        // A null config leaves jdPerformanceConfig null and isJdPerformanceReporterInit false, so
        // reportJdBizMonitor stays a no-op.
        monitorConfig ?: return
        jdPerformanceConfig = monitorConfig.jdPerformanceConfig
        jdPerformanceConfig?.also {
            // 指定接口采集初始化
            getResponseInterceptor().setJDConfig(
                monitorConfig.start,
                monitorConfig.watchedPaths,
                monitorConfig.discardDataRatio,
                object :
                    ResponseDataUploadJDHandler {
                    override fun handle(
                        domain: String?,
                        uri: String?,
                        status: String?,
                        tookMs: Long,
                        requestBody: String?,
                        responseBody: String?
                    ) {
                        // Reporting needs both the switch and a non-empty bizId; if either is
                        // missing, only the error log runs, even when the switch is the reason.
                        if (openJdBizMonitorLog && it.dadaAppMonitorInterfaceBizId.isNotEmpty()) {
                            val map = HashMap<String, String>()
                            map["uri"] = uri ?: ""
                            map["domain"] = domain ?: ""
                            map["status"] = status ?: ""
                            map["cost"] = tookMs.toString()
                            // request and response go into the map only when they are non-empty,
                            // so the trimming in reportJdBizMonitor sees the keys only when there
                            // is text to cut.
                            if (!requestBody.isNullOrEmpty()) {
                                map["request"] = requestBody
                            }
                            if (!responseBody.isNullOrEmpty()) {
                                map["response"] = responseBody
                            }
                            reportJdBizMonitor(
                                bizId = it.dadaAppMonitorInterfaceBizId,
                                eventName = "dada_api_monitor",
                                pageName = "",
                                customData = map
                            )
                        } else {
                            PrintLog.printError("MonitorManager JdPerformanceReporter 缺少bizId接口监控日志上报失败")
                        }
                    }
                }, it.requestResponseReportEnabledProvider
            )
            // 账号信息回调
            JDReportInterface.setAccountCallback(it.accountCallback)
            // 扩展信息提供接口
            JDReportInterface.setExtInfoProxy(it.extInfoProxy)
            // 主进程上报的开关回调监听
            JDReportInterface.setMainProcessSwitchCallback(it.processSwitchCallback)

            // 设置数据包类型
            JDReportInterface.setPkgType(it.pkgType.value)
            // 进程上报开关回调
            JDReportInterface.setReportProcessSwitchCallback(object : IReportProcessCallback {
                override fun reportOnlyProcess(): Boolean {
                    // 不限于仅在上报进程上报
                    return false
                }
            })
            // 初始化
            JDReportInterface.init(
                application,
                getInitCommonInfo(
                    it.appId,
                    it.openLog, it.pkgType
                )
            )
            // Reached only when jdPerformanceConfig is non-null, after all callbacks are
            // registered and JDReportInterface.init has been called.
            isJdPerformanceReporterInit = true
            PrintLog.printDebug("MonitorManager JdPerformanceReporter 烛龙业务监控日志初始化成功")
        }
    }

    /**
     * 初始化
     */
    fun init(context: Application, logDatabase: LogDatabase, monitorConfig: MonitorConfig?) {
        PrintLog.printDebug("MonitorManager 开始初始化")
        // With a null config both switches keep their defaults, but isInitial stays false, so the
        // post methods do nothing.
        monitorConfig ?: return
        openDaDaMonitorLog = monitorConfig.openDaDaMonitorLog
        openJdBizMonitorLog = monitorConfig.openJdBizMonitorLog
        // 初始化 App 监控-达达
        if (openDaDaMonitorLog) {
            initDadaMonitor(logDatabase, monitorConfig)
        }
        // 初始化 App 监控-烛龙
        if (openJdBizMonitorLog) {
            // application must be set before initJdPerformanceReporter runs, because reports
            // started from the interceptor callback pass it to JDReportInterface.
            this.application = context
            initJdPerformanceReporter(context, monitorConfig)
        }
    }

    /**
     * 收集并上报监控日志-异步
     * @param monitorType 日志类型
     * 本方法执行前需确保 init 已完成初始化
     */
    fun postMonitorAsync(
        monitorType: String,
        actionId: String?,
        actionData: String?,
        callback: MonitorHttpCallback? = null
    ) {
        PrintLog.printDebug("postMonitorAsync 开始发送数据")
        // Nothing is sent, and the callback is not invoked, when the DaDa path is off or not
        // initialized.
        if (openDaDaMonitorLog && checkDaDaInit()) {
            collectController.checkAndAssembleData(monitorType, actionId, actionData).apply {
                dataModel?.let {
                    // Posting happens only when checkAndAssembleData produced a dataModel;
                    // this.monitorType is the value from the assembled result, not the raw
                    // argument.
                    uploadController.postAsync(this.monitorType, it, callback)
                }
            }
        }
    }

    /**
     * 收集并上报监控日志-同步
     * @param monitorType 日志类型
     * @param singleLengthLimit 单条日志数据允许长度
     * 本方法执行前需确保 init 已完成初始化
     */
    fun postMonitorSync(
        monitorType: String, actionId: String?, actionData: String?,
        singleLengthLimit: Int = -1
    ): DaDaResponseBody? {
        PrintLog.printDebug("postMonitorAsync 开始同步发送数据")
        if (openDaDaMonitorLog && checkDaDaInit()) {
            collectController.checkAndAssembleData(
                monitorType,
                actionId,
                actionData,
                singleLengthLimit
            ).apply {
                // A null result comes back when no dataModel was assembled, while a failed body
                // comes back only when the path is off or not initialized, so callers must handle
                // both.
                var responseBody: DaDaResponseBody? = null
                dataModel?.let {
                    responseBody = uploadController.postSync(this.monitorType, it)
                }
                return responseBody
            }
        }
        return DaDaResponseBody.failed("monitor not init or open")
    }

    /**
     * Jd 烛龙业务监控日志上报（异常需自行捕获）
     * @param bizId 业务Id
     * @param eventName 上报事件Id
     * @param pageName 上报页面
     * @param customData 上报数据
     */
    fun reportJdBizMonitor(
        bizId: String,
        eventName: String,
        pageName: String?,
        customData: HashMap<String, String>?
    ) {
        // This check guards the later use of the lateinit application field.
        if (!openJdBizMonitorLog || !checkJdPerformanceReporterInit()) {
            return
        }

        // 添加基础自定义数据
        var finalCustomData = customData
        // putAll lets base keys overwrite caller keys with the same name and changes the caller's
        // map; when customData is null, the callback's own map is used and trimmed later.
        val baseCustomDataCallback = jdPerformanceConfig?.baseCustomDataCallback
        if (baseCustomDataCallback != null) {
            val baseCustomData = baseCustomDataCallback.buildBaseCustomData()
            if (baseCustomData != null) {
                if (finalCustomData != null) {
                    finalCustomData.putAll(baseCustomData)
                } else {
                    finalCustomData = baseCustomData
                }
            }
        }

        PrintLog.printDebug("MonitorManager JdPerformanceReporter 开始发送数据 bizId=${bizId},eventName=${eventName},pageName=${pageName},finalCustomData=$finalCustomData")

        // 烛龙监控 customData 大小验证，超过 10 * 1024 时使用 10 * 1024
        val dataLimitSize = jdPerformanceConfig?.dataLimitSize?.let {
            // A configured limit of 20000 becomes 10240 and 4096 stays 4096; a missing config or
            // limit gives 10240.
            if (it > 10 * 1024) {
                10 * 1024
            } else {
                it
            }
        } ?: kotlin.run {
            // 默认限制 10 * 1024
            10 * 1024
        }

        // A null provider or a null result gives 256, and a provider that throws also falls back
        // to 256, so reporting goes on.
        val responseLimitLength: Int = try {
            jdPerformanceConfig?.responseLimitLengthProvider?.invoke() ?: 256
        } catch (e: Exception) {
            // 统一容错，不能影响程序正常运行
            PrintLog.printError("MonitorManager responseLimitLengthProvider 调用异常: ${e.message}")
            256
        }
        val requestLimitLength: Int = try {
            jdPerformanceConfig?.requestLimitLengthProvider?.invoke() ?: 256
        } catch (e: Exception) {
            // 统一容错，不能影响程序正常运行
            PrintLog.printError("MonitorManager requestLimitLengthProvider 调用异常: ${e.message}")
            256
        }

        // 针对 request 和 response 传入的数据大小进行裁剪
        finalCustomData?.also {
            if (it.containsKey("request")) {
                // A limit of zero or less removes the key entirely instead of cutting it to an
                // empty string.
                if (requestLimitLength <= 0) {
                    it.remove("request")
                } else {
                    val requestData = it["request"] ?: ""
                    if (requestData.length > requestLimitLength) {
                        // Cuts by UTF-16 chars, not bytes: a 300-char request with limit 256 keeps
                        // the first 256 chars, but 256 CJK chars still take about 768 UTF-8 bytes
                        // toward the size check.
                        it["request"] = requestData.substring(0, requestLimitLength)
                    }
                }
            }
            if (it.containsKey("response")) {
                if (responseLimitLength <= 0) {
                    it.remove("response")
                } else {
                    val responseData = it["response"] ?: ""
                    if (responseData.length > responseLimitLength) {
                        it["response"] = responseData.substring(0, responseLimitLength)
                    }
                }
            }
        }
        // 字节大小验证
        val dataByteSize = JsonUtil.toJsonString(finalCustomData)?.toByteArray(StandardCharsets.UTF_8)?.size ?: 0
        // Example: a 9000-byte payload with the 10240 limit is reported as is, while a 12000-byte
        // payload takes the summary branch.
        if (dataByteSize <= dataLimitSize) {
            PrintLog.printDebug("MonitorManager JdPerformanceReporter bizId=$bizId,eventName=$eventName 数据大小验证通过 dataSize=$dataByteSize")
            // 数据大小验证通过
            val bizMonitorParam = BizMonitorParam()
            bizMonitorParam.bizId = bizId
            bizMonitorParam.eventName = eventName
            bizMonitorParam.page = pageName
            // 上报
            JDReportInterface.reportCustomData(application, bizMonitorParam, finalCustomData)
        } else {
            PrintLog.printDebug("MonitorManager JdPerformanceReporter bizId=$bizId,eventName=$eventName 数据大小验证不通过 dataSize=$dataByteSize")
            // 数据大小验证不通过, 缩减上报，分开上报业务监控和异常
            val actionData = JSONObject()
            actionData["actionId"] = eventName
            actionData["monitorType"] = bizId
            actionData["dataSize"] = dataByteSize
            // 上报缩减后的日志
            val bizMonitorParam = BizMonitorParam()
            bizMonitorParam.bizId = jdPerformanceConfig?.dadaAppMonitorTrackBizId
            bizMonitorParam.eventName = "1209030"
            val customData = HashMap<String, String>()
            customData["actionData"] = JsonUtil.toJsonString(actionData) ?: ""
            // 上报
            JDReportInterface.reportCustomData(application, bizMonitorParam, customData)
        }
    }

    /**
     * Called by CollectController with response timing, which initDadaMonitor forwards to
     * StorageController.
     */
    interface AfterResponseDadaCollect {
        fun onCollected(domain: String?, uri: String?, status: String?, tookMs: Long)
    }

    /**
     * Lets UploadController send a response string back through postMonitorSync.
     */
    interface ResponseDataHandler {
        fun handle(responseString: String?): DaDaResponseBody?
    }

    /**
     * The interceptor calls this for responses picked by the JD config; the defaults let callers
     * leave out the body text.
     */
    interface ResponseDataUploadJDHandler {
        fun handle(
            domain: String?,
            uri: String?,
            status: String?,
            tookMs: Long,
            requestBody: String? = null,
            responseBody: String? = null
        )
    }

    /**
     * Jd Base 自定义数据回调
     */
    interface JdBaseCustomDataCallback {
        /**
         * 构建自定义数据
         * @return 自定义数据
         */
        fun buildBaseCustomData(): HashMap<String, String>?
    }
}
