/*
 * Does the same as SupplierApplyFirstAction: it dismisses the return-order dialog through the
 * outer listener's helper.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

class SupplierApplySecondAction(private val outer: SupplierApplyDialogListener) : () -> Unit {
    override fun invoke() { outer.helper.dismissReturnOrderDialog() }
}
