/*
 * Runs the wrapped OkHttp interceptor only for requests the IInterceptorUsed check accepts; other
 * requests go straight down the chain untouched by this wrapper.
 */
package com.weltetia.common.utils

import okhttp3.Interceptor
import okhttp3.Response

class JDGInterceptorWrapper(
    val interceptor: Interceptor,
    private val iProxy: IInterceptorUsed,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val result = if (iProxy.isUsed(chain.request())) {
            interceptor.intercept(chain)
        } else {
            chain.proceed(chain.request())
        }
        return result
    }
}
