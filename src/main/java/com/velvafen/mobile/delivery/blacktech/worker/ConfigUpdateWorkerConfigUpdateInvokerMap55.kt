/*
 * Singleton no-argument callback whose only action is to run DadaPageLoadMonitor.runPendingCleanup
 * once per invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.managers.DadaPageLoadMonitor

object ConfigUpdateWorkerConfigUpdateInvokerMap55 : Function0<Unit> {
  override fun invoke() {
    DadaPageLoadMonitor.runPendingCleanup()
  }
}
