package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.shendun.ShenDunManager

/**
 * Loads only the switch; the config itself is loaded by ConfigUpdateInvokerMap47.
 */
object ConfigUpdateInvokerMap46 : Function0<Unit> {
    override fun invoke() {
        ShenDunManager.Companion.getInstance().loadShenDunSwitch()
    }
}
