/*
 * Builds the base tag map that the monitor attaches to its data: city id and code, channel, and
 * the PluginUtils.getNetworkType value under pluginMode. It also adds actionTime, stamped in
 * wall-clock milliseconds, so each call yields a fresh map.
 */
package com.velvafen.mobile.delivery.common

import com.velvafen.liblog.monitor.MonitorManager
import com.pelbeza.commons.pojo.PhoneInfo
import app.plugin2.PluginUtils
import java.util.HashMap

class BaseCustomDataCallback : MonitorManager.JdBaseCustomDataCallback {
    override fun buildBaseCustomData(): HashMap<String, String> {
        val tags = HashMap<String, String>()
        tags["cityId"] = PhoneInfo.cityId.toString()
        tags["cityCode"] = PhoneInfo.cityCode
        tags["channel"] = PhoneInfo.channel
        tags["actionTime"] = System.currentTimeMillis().toString()
        tags["pluginMode"] = PluginUtils.getNetworkType()
        return tags
    }
}
