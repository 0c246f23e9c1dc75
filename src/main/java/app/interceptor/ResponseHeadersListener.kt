package app.interceptor

import okhttp3.Headers

/** Told by CommonInterceptor of the headers of each successful response to a request with a functionId. */
interface ResponseHeadersListener {
    fun onHeaders(headers: Headers?)
}
