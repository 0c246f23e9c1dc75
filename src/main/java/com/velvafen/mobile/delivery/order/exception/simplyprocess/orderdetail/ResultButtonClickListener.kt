/*
 * Sends the chosen outcome of an order exception to the order detail's float map view and then
 * runs the follow-up step for that outcome. Taps that come too quickly after a previous one are
 * dropped before anything else happens. Most button types then fetch the view's result helper and
 * submit the exception report with the button's type code. Their completion callback fetches the
 * helper again and opens a dialog, screen or route using fields of the returned result. The
 * contact-shipper button sends no report and opens a contact flow on the hosting activity.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.orderdetail

import android.app.Activity
import android.view.View
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.exception.simplyprocess.ExceptionReportView
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType
import com.velvafen.mobile.delivery.pojo.v2.Order

/**
 * Handles a tap on a result button of the exception float view in the order detail.
 */
class ResultButtonClickListener(
    val type: ResultButtonType,
    val view: OrderDetailShowExceptionFloatMapView,
    val anchor: View,
    val order: Order
) : View.OnClickListener {
    override fun onClick(v: View) {
        // ClickGuard checks the tapped view, not the anchor, so one quick double tap produces only
        // one submission.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        when (type) {
            // Both types share the send-to-supplier dialog, and the tapped type is passed along so
            // the dialog can tell them apart.
            ResultButtonType.CHANGE_TIME_AND_RETURN, ResultButtonType.APPLY_DELIVERY_FAILED -> {
                // When the view has no result helper, the tap is ignored.
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                // A missing report id is sent as 0, and the lambda receives the submission result
                // as it.
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // The helper is fetched again instead of reusing the captured one, so the
                    // dialog is skipped if the helper is gone when the result arrives.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.showApplySendToSupplierDialog(
                        type,
                        it.redeliverTime,
                        it.roundTripOrderInfo,
                        it.applyReturnPopupInfo,
                        it.cancelReasonId?:0
                    )
                }
            }
            ResultButtonType.CANCEL_ORDER, ResultButtonType.FAULT_CANCEL -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // With no cancel popup info in the result, no dialog is shown, and a missing
                    // cancel reason id becomes 0.
                    val info = it.cancelButtonPopupInfo ?: return@submitExceptionReport
                    // This inner helper shadows the outer one and repeats the lookup for the same
                    // reason as the other callbacks.
                    val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                    helper ?: return@submitExceptionReport
                    helper.showCancelOrderDialog(info, it.cancelReasonId?:0)
                }
            }
            ResultButtonType.REACQUIRE_THIRD_ORDER_NO -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // A missing third bill number is shown as an empty string rather than
                    // aborting.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.showSimpleReportDialog(it.thirdBillNo?:"")
                }
            }
            ResultButtonType.REACQUIRE_FETCH_CODE -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // A missing fetch code is passed as an empty string to the barcode display.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.showBarcodeDisplay(it.fetchCode?:"")
                }
            }
            ResultButtonType.ARRIVE_SHOP -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                // Loading is shown only if the view's context implements ExceptionReportView;
                // otherwise the callback does nothing.
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type) {
                    (view.context as? ExceptionReportView)?.showReportLoading()
                }
            }
            ResultButtonType.CONTINUE_DELIVERY -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                // No follow-up step: the report submission is the whole action.
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type)
            }
            ResultButtonType.VERIFY_POSITION_FINISH -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // Unlike the submission, this uses the report id from the result, and both ids
                    // default to 0.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.setReportAndOpenRoute(it.reportId?:0, it.cancelReasonId?:0)
                }
            }
            ResultButtonType.FINISH -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // Passes the result's report id and cancel reason id, each defaulting to 0, to
                    // the helper's process-status handling.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.handleProcessStatus(it.reportId?:0, it.cancelReasonId?:0)
                }
            }
            ResultButtonType.PROXY_LOCATION_FINISH -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // Passes destinationApplyReturnPopupInfo, where the change-time branch passed
                    // applyReturnPopupInfo.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.finishWithMultiDelivery(
                        it.reportId?:0,
                        it.roundTripOrderInfo,
                        it.destinationApplyReturnPopupInfo,
                        it.cancelReasonId?:0,
                    )
                }
            }
            ResultButtonType.RETURN_REASON_LIST -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                // Same as continue delivery: it only submits, with no callback.
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type)
            }
            ResultButtonType.RECEIVED_FINISH_CODE -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // A missing receiver phone is passed as an empty string.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.navigateToReceiveCode(it.receiverPhone?:"")
                }
            }
            ResultButtonType.TRANSFER_ORDER -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // The result's report id goes through unchanged, possibly null, unlike the
                    // other branches, which default to 0.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.transferOrder(
                        order,
                        it.reportId
                    )
                }
            }
            ResultButtonType.RECEIVED_RESTOCK -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // Uses the order's report id instead of the result's, and a missing breakage
                    // cargo list becomes an empty list.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.showGetRestockDialog(
                        order.exceptionReportInfoV2.reportId?:0,
                        it.breakageCargoList?: emptyList()
                    )
                }
            }

            ResultButtonType.UN_RECEIVED_RESTOCK -> {
                val helper = OrderDetailShowExceptionFloatMapView.resultHelperOf(view)
                helper ?: return
                helper.submitExceptionReport(order.exceptionReportInfoV2.reportId?:0, true, type.type){
                    // Only the order's report id is passed, and nothing from the result is read.
                    OrderDetailShowExceptionFloatMapView.resultHelperOf(view)?.showNoGetRestockDialog(
                        order.exceptionReportInfoV2.reportId?:0,
                    )
                }
            }
            // Nothing is submitted here, and the flow opens only when the view's context is an
            // Activity.
            ResultButtonType.CONTACT_SHIPPER -> {
                (view.context as? Activity)?.run {
                    ContactDialogHelper.showFinishContactFlow(
                        false,
                        this,
                        1,
                        order
                    )
                }
            }
            else -> {
            }
        }
    }
}
