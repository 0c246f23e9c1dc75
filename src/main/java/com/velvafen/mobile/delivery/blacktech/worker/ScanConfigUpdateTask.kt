/*
 * Copies the remote scanner-choice switch into the scan AppContext.
 */
package com.velvafen.mobile.delivery.blacktech.worker

import com.pelbeza.commons.tools.DevUtil
import app.util3.RemoteConfig
import base.core.scan.config.AppContext

/**
 * An unset key defaults to 1, so useWechatScanner is true; any other value makes it false.
 */
val ScanConfigUpdateTask: () -> Unit = {
    val useWechatScanner = RemoteConfig.getInt("use_default_scan_config", 1) == 1
    DevUtil.d("updateAppCacheConfigValue", "useWechatScanner=$useWechatScanner")
    AppContext.setUseWechatScanner(useWechatScanner)
}
