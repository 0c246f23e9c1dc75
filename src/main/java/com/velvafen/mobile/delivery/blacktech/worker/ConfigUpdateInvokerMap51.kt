package com.velvafen.mobile.delivery.blacktech.worker

import com.weltetia.common.utils.JdgConfig

/**
 * Stateless wrapper; each call re-reads the remove common params setting.
 */
object ConfigUpdateInvokerMap51 : Function0<Unit> {
    override fun invoke() {
        JdgConfig.updateRemoveNewCommonParams()
    }
}
