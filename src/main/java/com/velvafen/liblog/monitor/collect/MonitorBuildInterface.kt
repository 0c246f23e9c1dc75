package com.velvafen.liblog.monitor.collect

import com.alibaba.fastjson.JSONObject

interface MonitorBuildInterface {

    /**
     * Returns the log object for one event, or null.
     */
    fun createMonitorLog(monitorType: String, actionId: String?, actionData: String?): JSONObject?
}
