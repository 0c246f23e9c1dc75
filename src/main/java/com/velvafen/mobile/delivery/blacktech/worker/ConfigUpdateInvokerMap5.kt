package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig

/**
 * Loads versions; the host list is loaded by ConfigUpdateInvokerMap4.
 */
object ConfigUpdateInvokerMap5 : Function0<Unit> {
    override fun invoke() {
        ColorGateWayConfig.loadHitColorVersions()
    }
}
