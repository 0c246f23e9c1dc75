/*
 * Singleton no-argument callback that calls PinHashCookieHelper.shouldClearCookies on every
 * invocation.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import cookie.pinhash.PinHashCookieHelper

object ConfigUpdateWorkerConfigUpdateInvokerMap58 : Function0<Unit> {
  override fun invoke() {
    PinHashCookieHelper.shouldClearCookies()
  }
}
