/*
 * Opens the barcode scanner with the listener's supplier id, passing the fixed arguments 25, 0 and
 * false.
 */
package com.velvafen.mobile.freight.home.jdfreight

import app.navigation.RouteNavigator

class SignedViewCancelAction(private val listener: SignedViewCancelListener) : () -> Unit {
    override fun invoke() {
        RouteNavigator.openBarcodeScanner(25, listener.supplierInfo.supplierId, 0, false)
    }
}
