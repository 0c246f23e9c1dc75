package com.velvafen.mobile.delivery.blacktech.worker

import app.executor.TaskExecutor

/**
 * Returns after queueing, so DNS setup may finish after this invoke returns.
 */
object ConfigUpdateInvokerMap33 : Function0<Unit> {
    override fun invoke() {
        TaskExecutor.getInstance().execute(com.velvafen.mobile.delivery.blacktech.worker.AppContextInitRunnable)
    }
}
