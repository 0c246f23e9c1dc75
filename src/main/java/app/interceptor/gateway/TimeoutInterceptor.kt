/*
 * Applies per-request connect, read and write timeouts from a TimeoutConfig request tag, all in
 * the tag's timeUnit; untagged requests keep the client's existing timeouts.
 */
package app.interceptor.gateway

import com.velvafen.mobile.delivery.pojo.voice.TimeoutConfig
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val tag = chain.request().tag(TimeoutConfig::class.java)
        return tag?.let {
            chain.withConnectTimeout(it.connectTimeout, it.timeUnit).withReadTimeout(
                it.readTimeout,
                it.timeUnit
            ).withWriteTimeout(it.writeTimeout, it.timeUnit).proceed(chain.request())
        } ?: chain.proceed(chain.request())
    }
}
