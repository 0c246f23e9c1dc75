/*
 * Watches OkHttp calls whose URL has a non-empty functionId query parameter. For successful
 * responses it passes the response headers to one optional headers listener, and a peeked copy of
 * the body, with the functionId and request headers, to every registered body listener. Calls with
 * no listener or no functionId pass straight through. Each listener call runs inside runCatching,
 * so its exceptions are swallowed and the returned response stays the same.
 */
package app.interceptor

import app.util3.RemoteConfig
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求拦截器 将响应头和响应体分发给监听者
 */
class CommonInterceptor @JvmOverloads constructor() : Interceptor {

    private val TAG = "CommonInterceptor"

    /**
     * Copy-on-write, so listeners can be added while intercept iterates over them on another
     * thread.
     */
    private val listeners = CopyOnWriteArrayList<HeaderListener>()


    @Volatile
    private var headersListener: ResponseHeadersListener?=null

    fun addListener(listener: HeaderListener) {
        listeners.add(listener)
    }
    fun setHeadersListener(listener: ResponseHeadersListener?) {
        headersListener = listener
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val hasListeners = listeners.isNotEmpty()
        val hasListener = headersListener != null
        if (!hasListeners && !hasListener) {
            return chain.proceed(request)
        }
        val functionId = request.url().queryParameter("functionId")
        if (functionId.isNullOrEmpty()) {
            return chain.proceed(request)
        }

        val response = chain.proceed(request)

        if (response.isSuccessful.not()) {
            return response
        }
        if (hasListener) {
            runCatching {
                headersListener?.onHeaders(response.headers())
            }
        }
        if (!hasListeners || response.body() == null) {
            return response
        }

        runCatching {
            // peekBody reads at most peekBodySize bytes into a copy, leaving the original body
            // unread for the caller.
            val bodyStr = response.peekBody(peekBodySize).string()
            if (bodyStr.isNotEmpty()) {
                listeners.forEach { listener ->
                    runCatching {
                        listener.onHeaders(functionId, bodyStr, request.headers())
                    }
                }
            }
        }
        return response
    }



    companion object {
        private var peekBodySize = 1024 * 64L

        @JvmStatic
        fun setPeekBodySize(perSize: Long) {
            peekBodySize = perSize
        }

        @JvmStatic
        fun updatePeekBodySize() {
            // The remote value is in KiB: the default 64 gives 65536 bytes.
            setPeekBodySize(RemoteConfig.confighReader.getInt("a_dada_peek_body_size", 64) * 1024L)
        }

    }
}
