/*
 * Singleton callback that copies the remote long stored under "a_hook_view_click_time_interval"
 * into DadaApplication.lastResumeTime, passing 0L as the default.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.DadaApplication
import app.util3.RemoteConfig

object ConfigUpdateWorkerConfigUpdateInvokerMap61 : Function0<Unit> {
  override fun invoke() {
    DadaApplication.lastResumeTime = RemoteConfig.getLong("a_hook_view_click_time_interval", 0L)
  }
}
