package com.velvafen.mobile.delivery.blacktech.worker

import app.common.permission.JmaPageReporter

/**
 * Same call as ConfigUpdateInvokerMap40; both objects trigger one shared enabled refresh.
 */
object ConfigUpdateInvokerMap39 : Function0<Unit> {
    override fun invoke() {
        JmaPageReporter.INSTANCE.refreshEnabled()
    }
}
