package com.velvafen.mobile.delivery.common.network.protocol

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps brotli out of the requests: OkHttp cannot decode a "br" body, so "br" is taken out of any
 * Accept-Encoding the caller set. When nothing else is left the header is dropped, and OkHttp asks
 * for gzip itself and unpacks it.
 */
class BrotliSafeInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val encoding = request.header("Accept-Encoding") ?: return chain.proceed(request)
        val kept = encoding.split(',').map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("br", ignoreCase = true) }
        if (kept.size == encoding.split(',').size) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder()
        if (kept.isEmpty()) {
            builder.removeHeader("Accept-Encoding")
        } else {
            builder.header("Accept-Encoding", kept.joinToString(", "))
        }
        return chain.proceed(builder.build())
    }
}
