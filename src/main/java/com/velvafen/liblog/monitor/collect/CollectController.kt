package com.velvafen.liblog.monitor.collect

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.entity.MonitorDataType
import com.velvafen.liblog.base.log.PrintLog
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.base.utils.StringUtil
import com.velvafen.liblog.config.MonitorConfig
import com.velvafen.liblog.monitor.MonitorManager
import com.velvafen.liblog.monitor.collect.interceptor.ResponseInterceptor

/**
 * Assembles monitor log entries through the configured builder and enforces a length limit on
 * their JSON form; init must run first, or every result carries null data.
 */
class CollectController {

    private var monitorBuildInterface: MonitorBuildInterface? = null
    /**
     * Default limit of 5000 characters, replaced by monitorConfig.limitLength in init.
     */
    private var limitLength = 5 * 1000

    /**
     * 校验数据长度是否超过限制
     * actionId 事件ID
     * actionData 事件数据
     * singleLengthLimit 指定数据的阈值
     */
    fun checkAndAssembleData(
        monitorType: String,
        actionId: String?,
        actionData: String?,
        singleLengthLimit: Int = -1
    ): MonitorDataType {
        PrintLog.printDebug {
            "monitor checkAndAssembleData 组装数据, monitorType=$monitorType, actionId=$actionId, actionData=$actionData"
        }
        var jsonObject = monitorBuildInterface?.createMonitorLog(monitorType, actionId, actionData)
        // A negative singleLengthLimit, the default -1, falls back to limitLength; zero or more
        // overrides it for this call.
        val result =
            StringUtil.dataLengthCheck(JsonUtil.toJsonString(jsonObject), if (singleLengthLimit < 0) limitLength else singleLengthLimit)
        PrintLog.printDebug("monitor checkAndAssembleData 数据验证通过=", result)
        // Oversized data is not sent; instead a small dada_app_monitor_track record reports the
        // actionId, original JSON length and monitorType.
        return if (!result) {
            val actionData = JSONObject().apply {
                put("actionId", actionId)
                put("dataLength", JsonUtil.toJsonString(jsonObject)?.length ?: 0)
                put("monitorType", monitorType)
            }
            jsonObject = monitorBuildInterface?.createMonitorLog("dada_app_monitor_track", "1209030", JsonUtil.toJsonString(actionData))
            // The replacement record is checked against the global limit, never singleLengthLimit;
            // if it is still too long, null data is returned.
            if (!StringUtil.dataLengthCheck(JsonUtil.toJsonString(jsonObject), limitLength)) {
                jsonObject = null
            }
            MonitorDataType(jsonObject, "dada_app_monitor_track")
        } else {
            MonitorDataType(jsonObject, monitorType)
        }
    }

    fun init(monitorConfig: MonitorConfig, afterCollect: MonitorManager.AfterResponseDadaCollect) {
        monitorBuildInterface = monitorConfig.monitorBuildInterface
        limitLength = monitorConfig.limitLength
        ResponseInterceptor.instance
            .setConfig(monitorConfig.start, monitorConfig.watchedPaths, monitorConfig.discardDataRatio, afterCollect)
    }
}
