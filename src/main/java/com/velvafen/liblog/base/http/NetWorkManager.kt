/*
 * Process-wide holder of two OkHttp clients, one for log traffic and one for monitor traffic. init
 * must run before either client is read, because both stay null until then. A client supplied in
 * the config is shared by both; otherwise each client is built from its own interceptor lists.
 */
package com.velvafen.liblog.base.http

import com.velvafen.liblog.config.DadaConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class NetWorkManager private constructor() {

    var logClient: OkHttpClient? = null
        private set
    var monitorClient: OkHttpClient? = null
        private set

    /**
     * A null list adds nothing, so two null lists give a plain client.
     */
    private fun provideOkHttpClient(appInterceptors: List<Interceptor>?,
                                    netInterceptors: List<Interceptor>?): OkHttpClient {
        val builder = OkHttpClient.Builder()
        appInterceptors?.forEach {
            builder.addInterceptor(it)
        }
        netInterceptors?.forEach {
            builder.addNetworkInterceptor(it)
        }
        return builder.build()
    }

    fun init(dadaConfig: DadaConfig) {
        logClient = dadaConfig.okHttpClient
                ?: provideOkHttpClient(dadaConfig.logConfig?.appInterceptors, dadaConfig.logConfig?.netWorkInterceptors)

        monitorClient = dadaConfig.okHttpClient
                ?: provideOkHttpClient(dadaConfig.monitorConfig?.appInterceptors,
                        dadaConfig.monitorConfig?.netWorkInterceptors)
    }


    /**
     * The holder object creates the single instance on first access.
     */
    object NetWorkManagerWrapper {
        val INSTANCE: NetWorkManager = NetWorkManager()
    }

    companion object {
        val instance: NetWorkManager = NetWorkManagerWrapper.INSTANCE
    }
}
