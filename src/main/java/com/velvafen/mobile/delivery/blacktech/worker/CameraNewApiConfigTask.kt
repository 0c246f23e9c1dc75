/*
 * Copies the remote new-camera-API switch into the scan AppContext.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.util3.RemoteConfig
import base.core.scan.config.AppContext

/**
 * Only exactly 1 enables it; an unset key defaults to 0, so off.
 */
val CameraNewApiConfigTask: () -> Unit = {
    val useNewCameraApi = RemoteConfig.getInt("a_use_new_camera_api", 0) == 1
    DevUtil.d("updateAppCacheConfigValue", "useNewCameraApi=$useNewCameraApi")
    AppContext.setUseNewCameraApi(useNewCameraApi)
}
