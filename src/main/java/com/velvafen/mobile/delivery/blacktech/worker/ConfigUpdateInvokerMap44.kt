package com.velvafen.mobile.delivery.blacktech.worker

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.bluetooth.BluetoothController

object ConfigUpdateInvokerMap44 : Function0<Unit> {
    override fun invoke() {
        // Gets the controller through its provider with the global context, so it needs no caller
        // context.
        BluetoothController.provider.getInstance(AppContextHolder.getContext()).loadUuidConfig()
    }
}
