/*
 * Function object that, when invoked, dismisses the return-order dialog through the outer
 * listener's helper.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

// 申请转供应商弹窗的动作回调
class SupplierApplyFirstAction(private val outer: SupplierApplyDialogListener) : () -> Unit {
    override fun invoke() { outer.helper.dismissReturnOrderDialog() }
}
