/*
 * Handles link taps in the activity's extend-time dialog. One fixed URL transfers the order, and
 * any other URL logs an event and submits the exception report, then opens the cancel-order dialog
 * from the response. Both branches dismiss the dialog first.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.exception.TimeExtensionDurationAlert

class ExtendDialogUrlHandler(private val activity: NewExceptionReportResultActivity,
                             private val timeExtensionDurationAlert: TimeExtensionDurationAlert): (String) -> Unit {

    override fun invoke(url: String) {
        if (url == "https://transferorder.example/") {
            activity.foodSlowExtendDeliveryTimeDialog.dismiss()
            // Transfer needs a loaded order; if the order or helper is null, nothing happens after
            // dismissal.
            activity.order?.let {
                activity.newExceptionResultHelper?.transferOrder(it, activity.reportId)
            }
        } else {
            AppLogSender.setRealTimeLog("1006642",
                EventParams.factory.of("orderId", activity.order?.id).params)
            activity.foodSlowExtendDeliveryTimeDialog.dismiss()
            activity.newExceptionResultHelper?.apply {
                submitExceptionReport(activity.reportId, onSuccess = { it ->
                    it.cancelButtonPopupInfo?.apply {
                        // Round-trip info is copied from the response only when the popup has
                        // none, so the popup's own value wins.
                        if (this.roundTripOrderInfo == null) {
                            this.roundTripOrderInfo = it.roundTripOrderInfo
                        }
                    }
                    it.cancelButtonPopupInfo?.apply {
                        // The cancel dialog opens only after a successful submit, and only if the
                        // response has cancelButtonPopupInfo; a missing reason id becomes 0L.
                        activity.newExceptionResultHelper?.showCancelOrderDialog(
                            this,
                            it.cancelReasonId ?: 0L
                        )
                    }
                })
            }
        }
    }
}
