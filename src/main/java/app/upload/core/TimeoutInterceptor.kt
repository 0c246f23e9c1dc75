/*
 * Applies per-call timeouts declared with NetTimeout on a Retrofit interface method. The method is
 * found through the Invocation tag Retrofit attaches to each request. Requests without the tag or
 * the annotation keep the client's timeouts.
 */
package app.upload.core

import app.upload.timeout.NetTimeout
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

class TimeoutInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        var formatRequest: Request = request
        request.tag(Invocation::class.java)?.method()?.let { method ->
            val netTimeout: NetTimeout? = method.getAnnotation(NetTimeout::class.java)
            netTimeout?.let {
                // For example, postMultipart gets 5 s connect, 40 s read and 20 s write timeouts,
                // for that call only.
                return chain.withConnectTimeout(it.connectTimeout, it.timeUnit)
                        .withReadTimeout(it.readTimeout, it.timeUnit)
                        .withWriteTimeout(it.writeTimeout, it.timeUnit)
                        .proceed(formatRequest)
            }
        }

        return chain.proceed(formatRequest)

    }
}
