/*
 * Fetches config JSON over the network through ConfigApi on the IO dispatcher. The result is
 * wrapped in a ConfigResult2 whose userId is versionProvider's current value. The two entry points
 * differ only in the request: fetchConfig asks for configUrl, and fetchConfigJson calls
 * updatedConfigs with 0. Any throwable becomes a failed result with an empty config instead of
 * propagating.
 */
package com.velvafen.mobile.configs.implement

import app.config.api.RemoteConfigSource
import app.config.api.RemoteConfigSource.ConfigResult2
import app.config.impl.ConfigApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor

class RemoteConfigLoaderImpl(
    interceptors: List<Interceptor>,
    baseUrl: String,
    private val versionProvider: () -> String,
    private val configUrl: String,
    timeoutMillis: Long = 5000L
) : RemoteConfigSource {


    /**
     * Built once per loader from the given interceptors, base URL and timeout, which defaults to
     * 5000 ms.
     */
    private val configApi: ConfigApi =
        ConfigApi.createApi(interceptors, baseUrl, timeoutMillis)


    override suspend fun fetchConfig(): ConfigResult2 = withContext(Dispatchers.IO) {
        try {
            val responseBody = configApi.getConfigFromNet(configUrl)
            // A null body throws here and lands in the catch as a failure; string() reads the
            // whole body.
            val json = responseBody!!.string()
            ConfigResult2(
                success = true,
                error = null,
                userId = versionProvider(),
                config = json
            )
        } catch (e: Throwable) {
            // versionProvider is called again here, so userId holds its value at the time of
            // failure.
            ConfigResult2(
                success = false,
                userId = versionProvider(),
                config = "",
                error = e
            )
        }
    }

    override suspend fun fetchConfigJson(): ConfigResult2 = withContext(Dispatchers.IO) {
        try {
            val responseBody = configApi.updatedConfigs(0)
            val json = responseBody!!.string()
            ConfigResult2(
                success = true,
                error = null,
                userId = versionProvider(),
                config = json
            )
        } catch (e: Throwable) {
            ConfigResult2(
                success = false,
                userId = versionProvider(),
                config = "",
                error = e
            )
        }
    }


}
