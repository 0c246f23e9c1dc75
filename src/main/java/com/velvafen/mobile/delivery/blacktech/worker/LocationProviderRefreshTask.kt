/*
 * Logs the locate type, then refreshes the location upload manager's provider only while
 * AwesomeDaemonService is running.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.blacktech.AwesomeDaemonService
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.utils.location.DadaLocationUtil
import com.pelbeza.commons.tools.DevUtil
import app.util3.SystemLogger

val LocationProviderRefreshTask: () -> Unit = {
    DevUtil.d("updateAppCacheConfigValue", "updateLocationProvider=" + DadaLocationUtil.getLocateType())
    // 仅在守护服务运行时更新定位来源
    if (SystemLogger.isServiceRunning(DadaApplication.getInstance(), AwesomeDaemonService::class.java.canonicalName)) {
        // getLocationUploadManager may return null; the ?. call then skips the refresh without an
        // error.
        AwesomeDaemonService.getLocationUploadManager()?.updateLocationProvider()
    }
}
