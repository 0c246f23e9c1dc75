package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.mobile.delivery.bluetooth.ConnectBluetoothWorker

/**
 * Same refresh as ConfigUpdateInvokerMap41 and 43; a repeat call is harmless by design.
 */
object ConfigUpdateInvokerMap42 : Function0<Unit> {
    override fun invoke() {
        ConnectBluetoothWorker.refreshConfig()
    }
}
