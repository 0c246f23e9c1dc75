package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import app.core.click.ClickGuard

class ReportHelperClickListener(val label: String?,
    private val activity: NewExceptionReportResultActivity) : View.OnClickListener {

    /**
     * Repeated clicks within the guard window are dropped; the action runs through newExceptionResultHelper
     * and does nothing while it is null.
     */
    override fun onClick(v: View) {
        if (ClickGuard.isRepeatedClick(v)) {
            return
        }

        activity.newExceptionResultHelper?.closePage(false, true)
    }
}
