/*
 * Click handler that skips clicks ClickGuard reports as debounced. Otherwise it reads the barcode
 * binding's qrCodeInput text at click time and submits it as the reason through the helper.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import app.core.click.ClickGuard
import app.ui.binding.ExceptionReportBarcodeBinding

class QrCodeSubmitListener(
    private val binding: ExceptionReportBarcodeBinding,
    private val helper: NewExceptionResultHelper,
    private val reason: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isDebounced(v)) return
        val input = binding.qrCodeInput
        helper.submitReason(input.text.toString())
    }
}
