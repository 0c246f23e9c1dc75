/*
 * Feeds the risk SDK sdtoken settings taken from the manager; init2 registers it only when
 * useSdToken is on.
 */
package com.velvafen.basic.module.shendun

import com.weltetia.app.mall.bundle.jdrhsdk.api.JDDortaNorConfigHelper

class RiskConfigHelperImpl(val manager: ShenDunManager): JDDortaNorConfigHelper {

    override fun sdtoken(): String {
        // The flag is read on every call, so later config reloads are seen.
        return if (manager.useSdToken) "1" else "0"
    }

    override fun sdtokentime(): String {
        return manager.sdTokenTime
    }
}
