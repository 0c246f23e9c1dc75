/*
 * Mutable data class holding the IDs, switches and callback objects for the JD performance
 * reporting setup. The request/response fields are functions, so their values are read each time
 * they are invoked rather than fixed at construction.
 */
package com.velvafen.liblog.config

import com.velvafen.liblog.monitor.MonitorManager
import performance.jd.jdreportperformance.proxycallback.IAccountCallback
import performance.jd.jdreportperformance.proxycallback.IExtInfoProxy
import performance.jd.jdreportperformance.proxycallback.IProcessSwitchCallback

data class JdPerformanceConfig(
    var appId: String,
    var dadaAppMonitorInterfaceBizId: String,
    var dadaAppMonitorTrackBizId: String,
    var openLog: Boolean = false,
    var dataLimitSize: Int? = 10240,
    var pkgType: JdMonitorLogPkgType,
    var baseCustomDataCallback: MonitorManager.JdBaseCustomDataCallback,
    var accountCallback: IAccountCallback,
    var extInfoProxy: IExtInfoProxy,
    var processSwitchCallback: IProcessSwitchCallback,
    var requestResponseReportEnabledProvider: () -> Boolean = { false },
    var responseLimitLengthProvider: () -> Int = { 256 } ,
    var requestLimitLengthProvider: () -> Int = { 256 },
)
