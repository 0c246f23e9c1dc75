package app.interceptor

import okhttp3.Headers

/**
 * Told by CommonInterceptor of each successful response to a request with a functionId: the
 * functionId, the (peeked) response body and the request headers.
 */
interface HeaderListener {
    fun onHeaders(tag: String, httpUrl: String, headers: Headers?)
}
