package com.velvafen.mobile.delivery.blacktech.worker

import app.map.geo.MapLoadLogUtil

/**
 * Runs when the matching remote config key updates successfully.
 */
object ConfigUpdateInvoker77 : Function0<Unit> {
    override fun invoke() {
        MapLoadLogUtil.INSTANCE.refreshNearAoiBoundarySwitch()
    }
}
