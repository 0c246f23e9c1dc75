/*
 * Singleton no-argument callback that calls ColorGateWayConfig.loadGrayColorUrls each time it is
 * invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.color.ColorGateWayConfig

object ConfigUpdateWorkerConfigUpdateInvokerMap6 : Function0<Unit> {
  override fun invoke() {
    ColorGateWayConfig.loadGrayColorUrls()
  }
}
