/*
 * Asks ColorGateWayConfig to load its hit-color hosts via loadHitColorHosts.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig

val ColorHitVersionLoader: () -> Unit = {
    ColorGateWayConfig.loadHitColorHosts()
}
