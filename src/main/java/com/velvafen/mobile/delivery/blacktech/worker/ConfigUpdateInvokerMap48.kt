package com.velvafen.mobile.delivery.blacktech.worker

import app.interceptor.CommonInterceptor

/**
 * Stateless wrapper; each call makes the interceptor reload its config.
 */
object ConfigUpdateInvokerMap48 : Function0<Unit> {
    override fun invoke() {
        CommonInterceptor.updatePeekBodySize()
    }
}
