/*
 * Monitoring settings on top of BaseConfig; the nested JD performance config stays null until
 * assigned.
 */
package com.velvafen.liblog.config

import com.velvafen.liblog.monitor.collect.MonitorBuildInterface

class MonitorConfig : BaseConfig() {
    var discardDataRatio: Float = 0.0f
    var start: Boolean = true
    /**
     * 60 000 ms, one minute.
     */
    var scheduledInterval = 60 * 1000L
    var monitorBuildInterface: MonitorBuildInterface? = null
    var jdPerformanceConfig: JdPerformanceConfig? = null
    var watchedPaths: List<String> = ArrayList()
    var openJdBizMonitorLog = false
    var openDaDaMonitorLog: Boolean = true
}
