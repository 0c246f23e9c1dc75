package com.velvafen.mobile.delivery.blacktech.worker

import app.interceptor.gateway.FrequencyLimitInterceptor

/**
 * Stateless singleton; each invoke re-runs the limit switch update and holds no state itself.
 */
object ConfigUpdateInvokerMap32 : Function0<Unit> {
    override fun invoke() {
        FrequencyLimitInterceptor.loadLoopDelay()
    }
}
