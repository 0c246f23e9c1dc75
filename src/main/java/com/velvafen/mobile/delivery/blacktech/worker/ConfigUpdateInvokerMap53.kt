package com.velvafen.mobile.delivery.blacktech.worker

import com.weltetia.common.utils.JdgConfig

/**
 * Stateless wrapper; each call re-reads the no-Jdg switch.
 */
object ConfigUpdateInvokerMap53 : Function0<Unit> {
    override fun invoke() {
        JdgConfig.updateDadaNoJdgSwitch()
    }
}
