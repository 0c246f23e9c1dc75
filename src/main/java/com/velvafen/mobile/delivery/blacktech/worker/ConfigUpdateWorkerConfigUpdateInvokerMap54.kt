/*
 * Singleton no-argument callback that calls PinHashCookieHelper.refreshEnabledFlag with true each
 * time it is invoked.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import cookie.pinhash.PinHashCookieHelper

object ConfigUpdateWorkerConfigUpdateInvokerMap54 : Function0<Unit> {
  override fun invoke() {
    PinHashCookieHelper.refreshEnabledFlag(true)
  }
}
