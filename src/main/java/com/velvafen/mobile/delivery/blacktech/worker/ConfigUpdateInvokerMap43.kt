package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.bluetooth.ConnectBluetoothWorker

/**
 * Same refresh as ConfigUpdateInvokerMap41 and 42, running it once more per invocation.
 */
object ConfigUpdateInvokerMap43 : Function0<Unit> {
    override fun invoke() {
        ConnectBluetoothWorker.refreshConfig()
    }
}
