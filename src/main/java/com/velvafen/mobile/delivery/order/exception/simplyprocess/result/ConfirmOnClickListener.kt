/*
 * Handles a click on a bottom sheet button. If ClickGuard does not report the click as debounced,
 * it submits the get-restock request for the order id with argument 1 and passes the dialog as a
 * named argument.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.click.ClickGuard
import app.exceptionreport.ConfigurableBottomSheetDialog

class ConfirmOnClickListener(
    private val activity: AppCompatActivity,
    private val dialog: ConfigurableBottomSheetDialog,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isDebounced(v)) return
        helper.submitGetRestock(orderId, 1, dialog = dialog)
    }
}
