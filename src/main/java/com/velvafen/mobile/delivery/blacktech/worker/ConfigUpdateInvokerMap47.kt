package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.shendun.ShenDunManager

/**
 * Loads the config; the switch is loaded separately by ConfigUpdateInvokerMap46.
 */
object ConfigUpdateInvokerMap47 : Function0<Unit> {
    override fun invoke() {
        ShenDunManager.Companion.getInstance().updateConfig()
    }
}
