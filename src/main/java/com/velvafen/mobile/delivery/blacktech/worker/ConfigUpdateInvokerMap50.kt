package com.velvafen.mobile.delivery.blacktech.worker

import com.weltetia.common.utils.JdgConfig

/**
 * Stateless wrapper; each call re-reads the new logic switch.
 */
object ConfigUpdateInvokerMap50 : Function0<Unit> {
    override fun invoke() {
        JdgConfig.updateJdgNewLogicSwitch()
    }
}
