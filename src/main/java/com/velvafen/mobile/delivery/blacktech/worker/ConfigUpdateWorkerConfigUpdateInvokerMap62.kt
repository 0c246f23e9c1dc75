/*
 * Singleton no-argument callback that calls WebResourceInterceptor.loadLocalResUrls on each
 * invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.h5.preload.WebResourceInterceptor

object ConfigUpdateWorkerConfigUpdateInvokerMap62 : Function0<Unit> {
  override fun invoke() {
    WebResourceInterceptor.loadLocalResUrls()
  }
}
