package com.velvafen.mobile.delivery.blacktech.worker

import app.net.api.ApiContainer

/**
 * Refreshes the shared ApiContainer instance in place rather than creating a new one.
 */
object ConfigUpdateInvokerMap52 : Function0<Unit> {
    override fun invoke() {
        ApiContainer.getInstance().updateConfig()
    }
}
