package com.velvafen.mobile.delivery.blacktech.worker

import app.plugin.AllowAutoStartUtil

/**
 * Stateless wrapper; calling it again only repeats the action id load.
 */
object ConfigUpdateInvokerMap34 : Function0<Unit> {
    override fun invoke() {
        AllowAutoStartUtil.loadActionIds()
    }
}
