/*
 * Opens the barcode scanner for the listener's supplier with argument 24 and the brand's
 * at-handover amount, which falls back to 0 when either the output or the amount is null.
 */
package com.velvafen.mobile.freight.home.jdfreight

import app.navigation.RouteNavigator

class SignedViewSignupAction(private val listener: SignedViewSignupListener) : () -> Unit {
    override fun invoke() {
        RouteNavigator.openBarcodeScanner(24, listener.supplierInfo.supplierId,
                listener.brand.orderStatusAmountOutput?.mszAtHandoverAmount ?: 0, false)
    }
}
