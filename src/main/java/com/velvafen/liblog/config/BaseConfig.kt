package com.velvafen.liblog.config

import okhttp3.Interceptor

/**
 * Open so that specific configs can inherit the collector endpoint and the interceptor lists.
 */
open class BaseConfig {
    var host: String = "https://log-collector.example/"
    var path: String = "v1/app/logging"
    var appInterceptors: MutableList<Interceptor>? = null
    var netWorkInterceptors: MutableList<Interceptor>? = null
    /**
     * Default length limit of 5000.
     */
    var limitLength = 5000
}
