package com.velvafen.mobile.delivery.blacktech.worker

import app.plugin.AllowAutoStartUtil

/**
 * Stateless wrapper; calling it again only repeats the message type load.
 */
object ConfigUpdateInvokerMap35 : Function0<Unit> {
    override fun invoke() {
        AllowAutoStartUtil.loadMessageTypes()
    }
}
