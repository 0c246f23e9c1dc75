package com.velvafen.mobile.delivery.blacktech.worker

import app.interceptor.gateway.FrequencyLimitInterceptor

/**
 * Stateless singleton; each invoke only delegates, so repeated calls just redo the limit config
 * refresh.
 */
object ConfigUpdateInvokerMap31 : Function0<Unit> {
    override fun invoke() {
        FrequencyLimitInterceptor.loadMainDelay()
    }
}
