/*
 * Copies the remote scan_source_data_rect switch into the scan AppContext.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.util3.RemoteConfig
import base.core.scan.config.AppContext

/**
 * The local useNewCameraApi holds this flag; an unset key defaults to 0, so off.
 */
val ScanSourceDataRectConfigTask: () -> Unit = {
    val useNewCameraApi = RemoteConfig.getInt("scan_source_data_rect", 0) == 1
    DevUtil.d("updateAppCacheConfigValue", "scanSourceDataRect=$useNewCameraApi")
    AppContext.setScanSourceDataRect(useNewCameraApi)
}
