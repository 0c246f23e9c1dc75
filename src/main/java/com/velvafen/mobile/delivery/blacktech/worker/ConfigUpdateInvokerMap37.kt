package com.velvafen.mobile.delivery.blacktech.worker

import app.safety.config.SafeMonitorConfig
import com.pelbeza.commons.tools.DevUtil

/**
 * Same shape as the safe upload invoker, but fetches the voice switch config instead.
 */
object ConfigUpdateInvokerMap37 : Function0<Unit> {
    override fun invoke() {
        // Logged before the fetch, so a failing fetch still leaves this trace.
        DevUtil.d("dev-trace--->", "updateSafeVoiceConfig==")
        SafeMonitorConfig.fetchVoiceSwitchConfig()
    }
}
