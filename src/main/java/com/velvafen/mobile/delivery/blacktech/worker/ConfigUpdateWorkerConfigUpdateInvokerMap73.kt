/*
 * Singleton no-argument callback that calls DadaLocationUtil.loadTencentRegeoSwitch each time it
 * is invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil

object ConfigUpdateWorkerConfigUpdateInvokerMap73 : Function0<Unit> {
  override fun invoke() {
    DadaLocationUtil.loadTencentRegeoSwitch()
  }
}
