package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.click.ClickGuard
import app.exceptionreport.ExceptionReportDialog

class ConfirmOnClickListener(
    private val activity: AppCompatActivity,
    private val dialog: ExceptionReportDialog,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long
) : View.OnClickListener {
    /**
     * The debounce stops double taps from sending two cancel requests; cancel type 1 and the
     * dialog go to the helper.
     */
    override fun onClick(v: View) {
        if (ClickGuard.isDebounced(v)) return
        helper.cancelOrder(orderId, 1, dialog = dialog)
    }
}
