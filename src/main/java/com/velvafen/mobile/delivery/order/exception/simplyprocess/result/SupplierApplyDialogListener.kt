/*
 * Adapts RedeliverDialogListener to optional lambdas and helper calls. Confirm and dismiss forward
 * to their callbacks. Selecting a redeliver time runs the select callback and then, depending on
 * the button type, asks the helper to redeliver the order. Only CHANGE_TIME_AND_RETURN and
 * APPLY_DELIVERY_FAILED send a request.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ApplyReturnPopupInfo
import com.velvafen.mobile.delivery.pojo.exception.RoundTripOrderInfo
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime
import com.pelbeza.commons.view.DDToast
import app.exception.binding.dialog.RedeliverDialogListener

class SupplierApplyDialogListener(
    val helper: NewExceptionResultHelper,
    private val buttonType: ResultButtonType,
    private val exceptionTimeSelect: ExceptionTimeSelect?,
    private val roundTripOrderInfo: RoundTripOrderInfo?,
    private val applyReturnPopupInfo: ApplyReturnPopupInfo?,
    private val onSelectCallback: (() -> Unit)?,
    private val cancelReasonId: Long,
    private val onDismissCallback: (() -> Unit)?,
    private val onConfirmCallback: (() -> Unit)?
) : RedeliverDialogListener {

    override fun onConfirm() {
        onConfirmCallback?.invoke()
    }

    override fun onRedeliverTimeSelected(result: RedeliverTime?) {
        // This fires before validation, so it runs even when the blank-time toast is shown.
        onSelectCallback?.invoke()
        if (buttonType == ResultButtonType.CHANGE_TIME_AND_RETURN) {
            // A null result counts as blank, as does a null, empty or whitespace value. For
            // example, a value of " " shows the toast and sends nothing.
            if (result?.value.isNullOrBlank()) {
                DDToast.showToast(R.string.changed_delivery_time_please)
            } else {
                helper.redeliverOrder(
                    result?.value, helper.order.id, cancelReasonId, SupplierApplyFirstAction(this)
                )
            }
        } else if (buttonType == ResultButtonType.APPLY_DELIVERY_FAILED) {
            // This branch ignores the selected time and sends null, with a different follow-up
            // action than the change-time branch.
            helper.redeliverOrder(
                null, helper.order.id, cancelReasonId, SupplierApplySecondAction(this)
            )
        }
    }

    override fun onDismiss() {
        onDismissCallback?.invoke()
    }
}
