/*
 * Copies the remote light-detection switch into CameraLauncher.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.util3.RemoteConfig
import app.camera.launch.CameraLauncher

/**
 * An unset key defaults to 1, so detection stays on; any other value turns it off.
 */
val OpenLightDetectConfigTask: () -> Unit = {
    val openLightDetect = RemoteConfig.getInt("a_dada_open_detect_light", 1) == 1
    DevUtil.d("updateAppCacheConfigValue", "openLightDetect=$openLightDetect")
    CameraLauncher.setDetectLightEnabled(openLightDetect)
}
