/*
 * A Runnable that calls JdSDKInitManager.init with the application, so the init can be queued as a
 * task.
 */
package com.velvafen.mobile.delivery.common

import com.velvafen.mobile.delivery.common.jdsdk.JdSDKInitManager

class JdSdkInitTask(
    private val application: DadaApplication,
) : Runnable {

    override fun run() {
        JdSDKInitManager.init(application)
    }
}
