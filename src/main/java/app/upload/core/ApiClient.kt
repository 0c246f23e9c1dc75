/*
 * Builds one shared OkHttp client and one Retrofit instance when the object is first touched,
 * reading UploadManager2.config at that moment, and hands out cached service proxies. Later config
 * changes do not reach the client already built. Every request passes through TimeoutInterceptor,
 * and also through HeaderInterceptor when the default builder is used.
 */
package app.upload.core

import android.net.Uri
import app.upload.UploadManager2
import app.upload.converter.FastJsonConverterFactory
import app.upload.converter.UploadConverterFactory
import app.upload.rxadapter.FlowableCallAdapterFactory
import k.i.k.file.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object ApiClient {
    var retrofit: Retrofit

    private val serviceCache: MutableMap<Class<*>, Any> = HashMap()

    private var client: OkHttpClient?

    private var clientBuilder: OkHttpClient.Builder?

    init {
        client = UploadManager2.config?.client
        // A client from config is extended through newBuilder and keeps its own settings. Neither
        // it nor a builder from config gets HeaderInterceptor added here; only the default
        // builder, with 10/30/20 second connect/read/write timeouts, adds it.
        clientBuilder =
                if (client == null) {
                    UploadManager2.config?.clientBuilder
                            ?: OkHttpClient.Builder()
                                    .connectTimeout(10L, TimeUnit.SECONDS)
                                    .readTimeout(30L, TimeUnit.SECONDS)
                                    .writeTimeout(20L, TimeUnit.SECONDS)
                                    .addInterceptor(HeaderInterceptor())
                                    .dispatcher(Dispatcher())
                } else {
                    client?.newBuilder()
                }
        // TimeoutInterceptor is appended on every path, after any interceptors already on the
        // builder.
        client = clientBuilder
                ?.addInterceptor(TimeoutInterceptor())
                ?.build()
        LogUtil.logMessage("UploadLib", "okHttpClient= $client")
        // The fixed base URL matters only for relative paths, since UploadApi methods pass full
        // URLs with @Url. Retrofit tries factories in the order they are added, so FastJson is
        // asked before the upload converter.
        retrofit = Retrofit.Builder()
                .baseUrl("https://service.upload.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(FlowableCallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .addConverterFactory(UploadConverterFactory.create())
                .client(client)
                .build()
    }

    @JvmStatic
    fun appendQueryParams(url: String, queryParams: Map<String, String?>?): String {
        if (queryParams == null || queryParams.isEmpty()) {
            return url
        }
        val builder = Uri.parse(url).buildUpon()
        for (key in queryParams.keys) {
            builder.appendQueryParameter(key, queryParams[key])
        }
        return builder.build().toString()
    }

    fun <T> createService(service: Class<T>): T {
        // Each interface class is created once and then reused from the cache.
        return if (serviceCache.containsKey(service)) {
            serviceCache[service] as T
        } else {
            retrofit.create(service).also {
                serviceCache[service] = it as Any
            }
        }
    }
}
