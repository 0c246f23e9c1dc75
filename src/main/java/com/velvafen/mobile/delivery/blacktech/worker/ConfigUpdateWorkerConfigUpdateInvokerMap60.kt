/*
 * Singleton no-argument callback whose every invocation calls GalneLioOrchestrator.reset.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import k.i.g.f.galnelio.GalneLioOrchestrator

object ConfigUpdateWorkerConfigUpdateInvokerMap60 : Function0<Unit> {
  override fun invoke() {
    GalneLioOrchestrator.reset()
  }
}
