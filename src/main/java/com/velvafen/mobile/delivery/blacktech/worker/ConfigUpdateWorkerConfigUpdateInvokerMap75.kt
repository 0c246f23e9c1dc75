/*
 * Singleton no-argument callback that calls refreshParkingGateSwitch on MapLoadLogUtil.INSTANCE.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.map.geo.MapLoadLogUtil

object ConfigUpdateWorkerConfigUpdateInvokerMap75 : Function0<Unit> {
  override fun invoke() {
    MapLoadLogUtil.INSTANCE.refreshParkingGateSwitch()
  }
}
