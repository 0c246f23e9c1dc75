/*
 * Asks ColorGateWayConfig to run loadHitColorGet; nothing else happens here.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig

val ColorHitGetLoader: () -> Unit = {
    ColorGateWayConfig.loadHitColorGet()
}
