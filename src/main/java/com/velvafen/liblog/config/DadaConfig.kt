package com.velvafen.liblog.config

import okhttp3.OkHttpClient

/**
 * Top-level settings. The optional sub-configs stay null unless the caller sets them.
 */
class DadaConfig {
    var okHttpClient: OkHttpClient? = null
    var isDebug = false
    var openDadaLog = true
    var openJDLog = true
    var openInnerTechMonitor = false
    var logConfig: LogConfig? = null
    var monitorConfig: MonitorConfig? = null
    var jdLogConfig: JDLogConfig? = null
}
