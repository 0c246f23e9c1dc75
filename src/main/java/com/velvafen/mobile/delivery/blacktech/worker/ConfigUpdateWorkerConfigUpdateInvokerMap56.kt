/*
 * Singleton no-argument callback that forwards each invocation to syncNewConfigFlag on
 * RemoteConfig.accessor.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.util3.RemoteConfig

object ConfigUpdateWorkerConfigUpdateInvokerMap56 : Function0<Unit> {
  override fun invoke() {
    RemoteConfig.accessor.syncNewConfigFlag()
  }
}
