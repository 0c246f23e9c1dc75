/*
 * OkHttp interceptor that copies the shared header map onto every request. It also adds a
 * Verification-Hash header, computed from the query string of a GET request or the body text of a
 * POST request.
 */
package com.velvafen.config.data.net

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

/**
 * 拦截器
 */
class NetInterceptor : Interceptor {
    companion object {

        private val instance = NetInterceptor()

        @JvmStatic
        fun getInstance(): NetInterceptor {
            return instance
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((key, value) in PortalHeader.headerMap()) {
            try {
                // If OkHttp rejects the value, the header is sent empty instead.
                builder.addHeader(key,value)
            } catch (e: Exception) {
                builder.addHeader(key, "")
            }
        }

        getVerificationHash(request)?.let {
            builder.addHeader("Verification-Hash", it)
        }

        return chain.proceed(builder.build())
    }

    private fun getVerificationHash(request: Request): String? {
        var getString: String? = ""
        // Other methods hash an empty string; a POST without a body throws on the non-null
        // assertion.
        when (request.method()) {
            "GET" -> getString = getQueryUrl(request.url().toString())
            "POST" -> getString = bodyToString(request.body()!!)
        }
        return PortalHeader.getVerificationHash(getString ?: "")
    }

    private fun getQueryUrl(url: String): String {
        //对url进行拦截筛选
        return if (url.contains("?")) {
            // Takes the text after the first '?', so …/config/get/?paramName=a gives paramName=a.
            url.split("\\?".toRegex()).toTypedArray()[1]
        } else ""
    }

    private fun bodyToString(body: RequestBody): String? {
        // A body with no content type is hashed as an empty string.
        if (body.contentType() == null)
            return ""
        try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val contentType = body.contentType()
            // Falls back to UTF-8 when the content type names no charset.
            val charset = contentType!!.charset(Charset.forName("UTF-8"))
            return if (charset != null) buffer.readString(charset) else null
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }

    }
}
