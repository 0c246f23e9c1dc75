/*
 * Single entry point that wires up the logging library. init builds one shared Room database and
 * hands it to the monitor and business log managers. It then enables the business log and JD log
 * backends according to the config flags. Failures reported by either backend are routed back into
 * the monitor manager as technical tracking events. Every public call does nothing until init has
 * completed, and page names and real-time logs are fanned out to whichever backends are enabled.
 */
package com.velvafen.liblog

import android.app.Application

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.PageNameWrapper
import com.velvafen.liblog.base.enumerate.LogType
import com.velvafen.liblog.base.http.NetWorkManager
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.room.LogDatabase
import com.velvafen.liblog.base.room.migration.Migration1_2
import com.velvafen.liblog.business.ExceptionHandling
import com.velvafen.liblog.business.LogManager
import com.velvafen.liblog.config.DadaConfig
import com.velvafen.liblog.jd.JDLogFailedMonitor
import com.velvafen.liblog.jd.JDLogManager
import com.velvafen.liblog.monitor.MonitorManager
import com.velvafen.liblog.monitor.collect.interceptor.ResponseInterceptor
import com.velvafen.liblog.monitor.upload.MonitorHttpCallback

import androidx.room.Room

import java.util.HashMap

class DadaLogMonitorManager private constructor() {

    /**
     * Holder-object singleton: the one instance is created when DadaLogWrapper is first loaded,
     * and the private constructor keeps other code from making more.
     */
    companion object {
        @JvmStatic
        val instance = DadaLogWrapper.INSTANCE

    }

    /**
     * Null until init runs with openDadaLog set, and null for good otherwise, so every use goes
     * through a safe call.
     */
    private var logManager: LogManager? = null
    /**
     * Follows the same rule as logManager, keyed on openJDLog instead.
     */
    private var jdLogManager: JDLogManager? = null

    /**
     * Assigned in init before either backend's failure callback is registered, so those callbacks
     * can reach it. The isInit guards keep it from being read before assignment, which would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var monitorManager: MonitorManager

    /**
     * Set only as the last step of init, so a throw partway through leaves every public method
     * inert.
     */
    private var isInit = false
    private var openJDLog = true
    private var openDadaLog = true

    val responseInterceptor: ResponseInterceptor
        get() = ResponseInterceptor.instance

    /**
     * Reads prefer the JD backend: with openJDLog true the value comes from jdLogManager even if
     * the business log is also on. With only openDadaLog true it comes from logManager, and before
     * init it is null.
     */
    var curRefPageName: PageNameWrapper?
        get() = if (isInit) {
            if (openJDLog) {
                jdLogManager?.getCurPrePageName()
            } else {
                logManager?.getCurRefPageName()
            }
        } else {
            null
        }
        set(value) {
            // Writes go to every enabled backend, so with both flags on each manager gets the same
            // value; before init the value is dropped.
            if (isInit) {
                if (openDadaLog) {
                    logManager?.setCurRefPageName(value)
                }
                if (openJDLog) {
                    jdLogManager?.setCurPrePageName(value)
                }
            }
        }

    fun init(application: Application, dadaConfig: DadaConfig) {
        // Debug printing is configured first so the start message below already follows the
        // config's flag.
        PrintLog.isDebug = dadaConfig.isDebug
        PrintLog.printDebug("DadaLogMonitorManager 开始初始化")

        NetWorkManager.instance.init(dadaConfig)

        // One database instance is shared by the monitor and business log managers. Room applies
        // Migration1_2 for the version 1 to 2 step and drops and recreates the tables for any path
        // that has no migration.
        val db = Room.databaseBuilder(application, LogDatabase::class.java, "dada_lib_log_db")
            .fallbackToDestructiveMigration()
            .addMigrations(Migration1_2())
            .build()

        monitorManager = MonitorManager.instance
        monitorManager.init(application, db, dadaConfig.monitorConfig)

        openDadaLog = dadaConfig.openDadaLog
        // The business-log failure handler turns errors into monitor events. With
        // openInnerTechMonitor on, a failure goes to the monitor endpoint, to the JD business
        // monitor, to both or to neither, according to the two monitorConfig flags.
        if (openDadaLog) {
            logManager = LogManager.instance
            logManager?.init(
                application, db, dadaConfig.logConfig,
                object : ExceptionHandling {
                    override fun handle(actionId: String, actionData: String?) {
                        if (dadaConfig.openInnerTechMonitor) {
                            if (dadaConfig.monitorConfig?.openDaDaMonitorLog == true) {
                                monitorManager.postMonitorAsync("dada_app_monitor_track", actionId, actionData)
                            }
                            if (dadaConfig.monitorConfig?.openJdBizMonitorLog == true) {
                                val bizId = dadaConfig.monitorConfig?.jdPerformanceConfig?.dadaAppMonitorTrackBizId
                                // A null or empty bizId skips the JD report and only prints an
                                // error; a null actionData is sent as an empty string.
                                if (bizId.isNullOrEmpty()) {
                                    PrintLog.printError("MonitorManager JdPerformanceReporter 缺少bizId" + "达达业务日志上报异常的技术埋点上报失败")
                                } else {
                                    val customData = hashMapOf<String, String>().apply {
                                        put("actionData", actionData ?: "")
                                    }
                                    monitorManager.reportJdBizMonitor(bizId, actionId, null, customData)
                                }
                            }
                        }
                    }
                })
        }

        openJDLog = dadaConfig.openJDLog
        if (openJDLog) {
            jdLogManager = JDLogManager.instance
            jdLogManager?.init(
                application, dadaConfig.jdLogConfig, dadaConfig.isDebug,
                object : JDLogFailedMonitor {
                    // Mirrors the business-log handler, with clickId as the action id; a null
                    // clickId becomes an empty event name in the JD report.
                    override fun onFailed(clickId: String?, errorMsg: String?) {
                        if (dadaConfig.openInnerTechMonitor) {
                            if (dadaConfig.monitorConfig?.openDaDaMonitorLog == true) {
                                monitorManager.postMonitorAsync("dada_app_monitor_track", clickId, errorMsg)
                            }
                            if (dadaConfig.monitorConfig?.openJdBizMonitorLog == true) {
                                val bizId = dadaConfig.monitorConfig?.jdPerformanceConfig?.dadaAppMonitorTrackBizId
                                if (bizId.isNullOrEmpty()) {
                                    PrintLog.printError("MonitorManager JdPerformanceReporter 缺少bizId子午线日志上报异常的技术埋点上报失败")
                                } else {
                                    val customData = hashMapOf<String, String>().apply {
                                        put("actionData", errorMsg ?: "")
                                    }
                                    monitorManager.reportJdBizMonitor(bizId, clickId ?: "", null, customData)
                                }
                            }
                        }
                    }
                })
        }

        isInit = true
        PrintLog.printDebug("DadaLogMonitorManager 初始化成功")
    }

    /**
     * Before init the event is dropped and the callback is never passed on.
     */
    fun postMonitor(monitorType: String, actionId: String?, actionData: String?, callback: MonitorHttpCallback? = null) {
        if (isInit) {
            monitorManager.postMonitorAsync(monitorType, actionId, actionData, callback)
        }
    }

    /**
     * The cast is unchecked because generics are erased at runtime, so null values in customData
     * reach monitorManager as they are.
     */
    @Suppress("UNCHECKED_CAST")
    fun reportJdBizMonitor(bizId: String, eventName: String, page: String?, customData: HashMap<String, String?>?) {
        if (isInit) {
            monitorManager.reportJdBizMonitor(bizId, eventName, page, customData as HashMap<String, String>?)
        }
    }

    fun sendRealTimeLog(
        type: LogType, actionId: String?, actionData: JSONObject?, curPageName: String? = null, refPageName: String?=null
    ) {
        // With both backends enabled the same log is sent to each of them; with neither enabled,
        // nothing is sent.
        if (isInit) {
            if (openDadaLog) {
                logManager?.sendRealTimeLog(type, actionId, actionData, curPageName, refPageName)
            }
            if (openJDLog) {
                jdLogManager?.sendRealTimeLog(type, actionId, actionData, curPageName, refPageName)
            }
        }
    }

    object DadaLogWrapper {
        val INSTANCE = DadaLogMonitorManager()
    }
}
