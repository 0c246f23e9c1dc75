package com.velvafen.mobile.delivery.blacktech.worker

import app.common.permission.JmaPageReporter

/**
 * Identical to ConfigUpdateInvokerMap39; repeat invocations just refresh the enabled flag again.
 */
object ConfigUpdateInvokerMap40 : Function0<Unit> {
    override fun invoke() {
        JmaPageReporter.INSTANCE.refreshEnabled()
    }
}
