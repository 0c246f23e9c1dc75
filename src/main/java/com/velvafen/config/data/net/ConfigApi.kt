/*
 * Retrofit service that fetches one config by name, or the configs changed since a version number.
 * create wires up an OkHttp client whose interceptors run in the order they are added: either the
 * caller's list or the default header interceptor, then a retry step. Because retry comes last,
 * every retry resends the request that already carries the headers.
 */
package com.velvafen.config.data.net

import com.velvafen.config.been.BaseResult
import com.velvafen.config.been.ConfigResult
import com.velvafen.config.utils.DevLog

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface ConfigApi {
    @GET("config/get/")
    suspend fun getConfigFromNet(@Query("paramName") paramName: String): BaseResult<ConfigResult.ResultBean>

    @GET("config/delta/update/")
    suspend fun updatedConfigs(@Query("version") version: Int): BaseResult<ConfigResult>

    companion object {

        fun create(interceptors: List<Interceptor>?, apiHost:String): ConfigApi {
            val builder = OkHttpClient.Builder()

            // A non-empty caller list replaces NetInterceptor entirely, so its headers and hash
            // are added only if the caller includes it.
            if (interceptors == null || interceptors.isEmpty()) {
                builder.addInterceptor(NetInterceptor.getInstance())
            }else {
                for (i in interceptors) {
                    builder.addInterceptor(i)
                }
            }

            //实现response失败重试机制
            builder.addInterceptor(Interceptor { chain: Interceptor.Chain ->
                var request = chain.request()
                var response = chain.proceed(request)

                var tryCount = 0;
                // Up to three attempts in all: the first plus two retries on non-2xx responses. An
                // IOException thrown by proceed is not retried.
                while (!response.isSuccessful && tryCount < 2) {
                    DevLog.e("intercept","Request is not successful - $tryCount")

                    tryCount++

                    response.close()

                    response = chain.proceed(request);
                }

                response
            })

            val okClient = builder.build()

            // Retrofit requires apiHost to end with a slash so that the relative paths above
            // resolve under it.
            val retrofit = Retrofit.Builder()
                    .baseUrl(apiHost)
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

            val api: ConfigApi = retrofit.create(ConfigApi::class.java)

            return api
        }

        private const val BASE_URL_DEV = "http://cfg.dev.example/"
        private const val BASE_URL_QA = "http://cfg.qa.example/"
        private const val BASE_URL_REL = "https://config.example/"
    }
}
