package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor

/**
 * Runs when the matching remote config key updates successfully.
 */
object ConfigUpdateInvoker8 : Function0<Unit> {
    override fun invoke() {
        HeaderEncryptInterceptor.refreshEncryptConfig()
    }
}
