/*
 * Handles the cancel notice button. After the fast-click guard it reads the current reason id and
 * both cancel notice messages, then passes them with the observable and true to
 * submitCancelNotice.
 */
package com.velvafen.mobile.delivery.order.exception

import android.view.View
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import io.reactivex.Observable
import app.core.click.ClickGuard

class CancelNoticeClickListener
constructor(
        private val observable: Observable<Any>,
        private val result: ActivityExceptionReportResult,
        private val layout: CommonButtonLinearLayout) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) {
            return
        }
        val reasonId = result.getCurrentReasonId()
        // Both messages are null when getCancelNoticeMsg returns null.
        val doubleCallString = result.getExceptionData().getCancelNoticeMsg()?.getNoFaultMsg()
        val cancelString = result.getExceptionData().getCancelNoticeMsg()?.getFaultMsg()
        result.submitCancelNotice(true, observable, reasonId, doubleCallString, cancelString)
    }
}
