/*
 * Singleton callback that logs the current continuous-location setting and then asks the daemon
 * service's location upload manager to restart location. The restart happens only when the service
 * is found running and the manager is non-null; otherwise the log line is the only effect.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil
import com.pelbeza.commons.tools.DevUtil
import app.util3.SystemLogger

object ConfigUpdateWorkerConfigUpdateInvokerMap59 : Function0<Unit> {
  override fun invoke() {
    DevUtil.d("updateAppCacheConfigValue", "updateJDLContinuousLocationSwitch=" +
            DadaLocationUtil.isOpenJDLContinuousLocation())
    val context = DadaApplication.getInstance()
    // The running check looks the service up by its canonical class name, using the application
    // instance as context.
    if (SystemLogger.isServiceRunning(context, AwesomeDaemonService::class.java.canonicalName)) {
      val manager = AwesomeDaemonService.getLocationUploadManager()
      // A null manager means no restart on this invocation.
      if (manager != null) {
        manager.restartLocation()
      }
    }
  }
}
