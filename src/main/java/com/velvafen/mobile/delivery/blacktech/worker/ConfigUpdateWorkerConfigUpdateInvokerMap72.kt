/*
 * Singleton no-argument callback that calls updateColorStaleReady on the ShenDunManager instance
 * each time.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.shendun.ShenDunManager

object ConfigUpdateWorkerConfigUpdateInvokerMap72 : Function0<Unit> {
  override fun invoke() {
    ShenDunManager.getInstance().updateColorStaleReady()
  }
}
