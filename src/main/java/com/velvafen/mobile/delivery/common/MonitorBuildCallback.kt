/*
 * Turns a raw monitor record into the JSON object to report, choosing the shape by the record's
 * type. Track and interface records get a tag map of user and device fields from PhoneInfo and are
 * shaped by LogConfigure.buildTrackData or buildInterfaceData. Device records and every other type
 * are parsed straight from data through JsonUtil.toJsonObj.
 */
package com.velvafen.mobile.delivery.common

import com.alibaba.fastjson.JSONObject
import com.velvafen.liblog.base.utils.JsonUtil
import com.velvafen.liblog.monitor.collect.MonitorBuildInterface
import com.pelbeza.commons.pojo.PhoneInfo
import app.util3.AppContextHolder
import app.util3.AppStateUtil
import java.util.HashMap

class MonitorBuildCallback : MonitorBuildInterface {
    /**
     * Track records become a single id/data metric. Interface records use data as a metrics array
     * and add the deviceId and network tags that the track branch lacks.
     */
    override fun createMonitorLog(type: String, id: String?, data: String?): JSONObject? {
        return when (type) {
            "dada_app_monitor_track" -> {
                val tags = HashMap<String, String>()
                tags["name"] = "app_log"
                tags["app"] = "a-app"
                tags["userId"] = PhoneInfo.userId
                tags["cityId"] = PhoneInfo.cityId.toString()
                tags["cityCode"] = PhoneInfo.cityCode
                tags["appVersion"] = PhoneInfo.versionName
                tags["osVersion"] = PhoneInfo.osVersion
                tags["model"] = PhoneInfo.model
                tags["channel"] = PhoneInfo.channel
                LogConfigure.buildTrackData(id, data, tags)
            }
            "dada_app_monitor_interface" -> {
                val tags = HashMap<String, String>()
                tags["name"] = "app_access"
                tags["app"] = "a-app"
                tags["userId"] = PhoneInfo.userId
                tags["cityId"] = PhoneInfo.cityId.toString()
                tags["cityCode"] = PhoneInfo.cityCode
                tags["appVersion"] = PhoneInfo.versionName
                tags["osVersion"] = PhoneInfo.osVersion
                tags["model"] = PhoneInfo.model
                tags["channel"] = PhoneInfo.channel
                tags["deviceId"] = PhoneInfo.uniqueDeviceId
                // The network state is read from the app context when the record is built, so each
                // record carries the value current at that moment.
                tags["network"] = AppStateUtil.getNetwork(AppContextHolder.holder.context)
                LogConfigure.buildInterfaceData(data, tags)
            }
            "dada_app_monitor_device" -> {
                JsonUtil.toJsonObj(data)
            }
            else -> {
                JsonUtil.toJsonObj(data)
            }
        }
    }
}
