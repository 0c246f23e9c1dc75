package com.velvafen.mobile.delivery.blacktech.worker

import app.event.gateway.ExpandCircleLocationRecordManager

/**
 * Runs when the matching remote config key updates successfully.
 */
object ConfigUpdateInvoker76 : Function0<Unit> {
    override fun invoke() {
        ExpandCircleLocationRecordManager.updateSwitch()
    }
}
