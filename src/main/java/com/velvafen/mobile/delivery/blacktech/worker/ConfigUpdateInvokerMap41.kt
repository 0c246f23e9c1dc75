package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.bluetooth.ConnectBluetoothWorker

/**
 * ConfigUpdateInvokerMap41, 42 and 43 all make this same refresh call.
 */
object ConfigUpdateInvokerMap41 : Function0<Unit> {
    override fun invoke() {
        ConnectBluetoothWorker.refreshConfig()
    }
}
