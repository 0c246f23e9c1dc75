/*
 * Singleton no-argument callback that calls WebResourceInterceptor.loadPreWebViewUrls on each
 * invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import app.h5.preload.WebResourceInterceptor

object ConfigUpdateWorkerConfigUpdateInvokerMap63 : Function0<Unit> {
  override fun invoke() {
    WebResourceInterceptor.loadPreWebViewUrls()
  }
}
