package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig

/**
 * Loads the V2 hit host list; versions are loaded separately by ConfigUpdateInvokerMap5.
 */
object ConfigUpdateInvokerMap4 : Function0<Unit> {
    override fun invoke() {
        ColorGateWayConfig.loadHitColorHostsV2()
    }
}
