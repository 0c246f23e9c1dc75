package com.velvafen.mobile.delivery.blacktech.worker

import app.dns.resolver.HttpDnsManager
import com.velvafen.mobile.delivery.common.DadaApplication

/**
 * Runs on whichever thread executes it; takes the context from the application singleton at run
 * time.
 */
object AppContextInitRunnable : Runnable {
    override fun run() {
        HttpDnsManager.initHttpDns(DadaApplication.getInstance())
    }
}
