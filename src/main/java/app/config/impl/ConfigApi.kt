/*
 * Declares Retrofit endpoints that fetch one named config or the delta updates since a version,
 * both returning the raw response body. It also builds the client behind them. createApi adds the
 * caller's interceptors first and RetryInterceptor last, so retries run beneath the caller's
 * interceptors and those see only the final response.
 */
package app.config.impl

import com.velvafen.config.utils.DevLog
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

interface ConfigApi {

    @GET("config/get/")
    suspend fun getConfigFromNet(@Query("paramName") paramName: String): ResponseBody?

    @GET("config/delta/update/")
    suspend fun updatedConfigs(
        @Query("version") version: Int
    ): ResponseBody?

    companion object {

        object RetryInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request = chain.request()
                var response = chain.proceed(request)
                var tryCount = 0
                // Only unsuccessful responses are retried, at most twice, so a request runs up to
                // three times. Exceptions thrown by proceed are not retried and propagate to the
                // caller.
                while (!response.isSuccessful && tryCount < /* MAX_RETRY_COUNT */ 2) {
                    DevLog.e( "intercept","Request is not successful - $tryCount")
                    tryCount++
                    response.close()
                    // retry the request
                    response = chain.proceed(request)
                }
                return response
            }
        }

        fun createApi(interceptors: List<Interceptor>, baseUrl: String, timeOut: Long): ConfigApi {
            val client = OkHttpClient.Builder().apply {
                interceptors.forEach(this::addInterceptor)
                // The call timeout spans the whole call, retries included.
                callTimeout(timeOut, TimeUnit.MILLISECONDS)
                addInterceptor(RetryInterceptor)
            }.build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ConfigApi::class.java)
        }
    }
}
