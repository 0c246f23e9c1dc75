/*
 * Singleton no-argument callback that calls HeaderEncryptInterceptor.updateEncryptSwitch each time
 * it is invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor

object ConfigUpdateWorkerConfigUpdateInvokerMap7 : Function0<Unit> {
  override fun invoke() {
    HeaderEncryptInterceptor.updateEncryptSwitch()
  }
}
