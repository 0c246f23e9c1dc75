package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.network.dns.StaticDnsUtils

/**
 * Runs when the matching remote config key updates successfully.
 */
object ConfigUpdateInvoker9 : Function0<Unit> {
    override fun invoke() {
        StaticDnsUtils.updateDnsHostCache()
    }
}
