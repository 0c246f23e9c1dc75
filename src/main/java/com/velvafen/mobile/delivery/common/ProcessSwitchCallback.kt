/*
 * Lets the performance reporter use the main process only while PluginStatus reports plugins as
 * disabled.
 */
package com.velvafen.mobile.delivery.common

import app.plugin2.PluginStatus
import performance.jd.jdreportperformance.proxycallback.IProcessSwitchCallback

object ProcessSwitchCallback : IProcessSwitchCallback {
    override fun isOpenMainProcess(): Boolean {
        return !PluginStatus.isEnabled()
    }
}
