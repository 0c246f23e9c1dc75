package com.velvafen.mobile.delivery.blacktech.worker

import app.safety.config.SafeMonitorConfig
import com.pelbeza.commons.tools.DevUtil

object ConfigUpdateInvokerMap36 : Function0<Unit> {
    override fun invoke() {
        // Debug trace first, so the log shows the attempt even if the fetch throws.
        DevUtil.d("dev-trace--->", "updateSafeUploadConfig==")
        SafeMonitorConfig.fetchSafeUploadConfig()
    }
}
