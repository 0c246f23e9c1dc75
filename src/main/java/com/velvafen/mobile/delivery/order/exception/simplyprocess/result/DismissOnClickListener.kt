/*
 * Click handler that only dismisses the given bottom sheet dialog. It returns early, without
 * dismissing, when ClickGuard reports the click as debounced.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.click.ClickGuard
import app.exceptionreport.ConfigurableBottomSheetDialog

class DismissOnClickListener(
    private val activity: AppCompatActivity,
    private val dialog: ConfigurableBottomSheetDialog,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickGuard.isDebounced(v)) return
        dialog.dismiss()
    }
}
