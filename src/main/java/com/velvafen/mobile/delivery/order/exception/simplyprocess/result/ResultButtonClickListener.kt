/*
 * Maps a tapped result-page button to an action chosen by ResultButtonType, reading arguments from
 * the presenter's reportResult and the activity's order and reportId. Most actions go through
 * newExceptionResultHelper and do nothing while it is null. Repeated taps are dropped first. Every
 * other tap ends with one log event carrying the button type, even when no action ran.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.util3.EventParams
import app.core.click.ClickGuard

/**
 * 按钮点击事件
 */
class ResultButtonClickListener(
    private val buttonType: ResultButtonType,
    private val activity: NewExceptionReportResultActivity,
    private val anchor: View) : View.OnClickListener {

    override fun onClick(v: View) {
        // A dropped repeat returns before the log event, so it is not counted.
        if (ClickGuard.isRepeatedClick(v)) {
            return
        }

        when(buttonType) {
            // Both types share one dialog and buttonType tells it which was tapped; null
            // reportResult fields pass as null, and a missing cancel reason becomes 0L.
            ResultButtonType.CHANGE_TIME_AND_RETURN, ResultButtonType.APPLY_DELIVERY_FAILED -> activity.newExceptionResultHelper?.showApplySendToSupplierDialog(
                buttonType,
                activity.newExceptionReportResultPresenter.reportResult?.redeliverTime,
                activity.newExceptionReportResultPresenter.reportResult?.roundTripOrderInfo,
                activity.newExceptionReportResultPresenter.reportResult?.applyReturnPopupInfo,
                activity.newExceptionReportResultPresenter.reportResult?.cancelReasonId ?: 0L
            )
            ResultButtonType.CANCEL_ORDER, ResultButtonType.FAULT_CANCEL -> {
                activity.newExceptionResultHelper?.apply {
                    // The report is submitted first; the cancel dialog opens only in the success
                    // callback, and only when the response has cancelButtonPopupInfo.
                    submitExceptionReport(activity.reportId) { it ->
                        it.cancelButtonPopupInfo?.apply {
                            // Missing round-trip info is filled from the response; a value already
                            // on the popup is kept.
                            if (this.roundTripOrderInfo == null) {
                                this.roundTripOrderInfo = it.roundTripOrderInfo
                            }
                        }
                        it.cancelButtonPopupInfo?.apply {
                            activity.newExceptionResultHelper?.showCancelOrderDialog(
                                this,
                                it.cancelReasonId ?: 0L
                            )
                        }
                    }
                }
            }
            ResultButtonType.REACQUIRE_THIRD_ORDER_NO -> {
                // An order is required even though only thirdBillNo is passed; a null bill number
                // becomes an empty string.
                if (activity.order != null) {
                    activity.newExceptionResultHelper?.showSimpleReportDialog( activity.newExceptionReportResultPresenter.reportResult?.thirdBillNo ?: "")
                }
            }
            // A missing fetch code is shown as an empty string rather than skipped.
            ResultButtonType.REACQUIRE_FETCH_CODE -> activity.newExceptionResultHelper?.showBarcodeDisplay(activity.newExceptionReportResultPresenter.reportResult?.fetchCode ?: "")
            ResultButtonType.ARRIVE_SHOP -> {
                // With no order, no arrival call is made; scanned orders pass 1 and all others
                // pass 0.
                activity.order?.let { order ->
                    activity.arriveShopPresenterV2.arriveShopWithQrCode(
                        activity,
                        order.order_process_info,
                        order.id,
                        if (order.isFromScan) 1 else 0,
                        null,
                        order
                    )
                }
            }
            ResultButtonType.CONTINUE_DELIVERY -> {
                activity.newExceptionResultHelper?.closeDefault()
            }
            // The ids come from reportResult, not activity.reportId; with no result, both are 0L.
            ResultButtonType.VERIFY_POSITION_FINISH -> activity.newExceptionResultHelper?.setReportAndOpenRoute(
                activity.newExceptionReportResultPresenter.reportResult?.reportId ?: 0L ,
                activity.newExceptionReportResultPresenter.reportResult?.cancelReasonId ?: 0L
            )
            // Same id sources as above, so a missing result sends 0L for both.
            ResultButtonType.FINISH -> activity.newExceptionResultHelper?.handleProcessStatus(
                activity.newExceptionReportResultPresenter.reportResult?.reportId ?: 0L ,
                activity.newExceptionReportResultPresenter.reportResult?.cancelReasonId ?: 0L
            )
            ResultButtonType.PROXY_LOCATION_FINISH -> {
                // The guard needs an order but passes none; this branch uses
                // destinationApplyReturnPopupInfo, not applyReturnPopupInfo.
                if (activity.order != null) {
                    activity.newExceptionResultHelper?.finishWithMultiDelivery(
                        activity.newExceptionReportResultPresenter.reportResult?.reportId ?: 0L,
                        activity.newExceptionReportResultPresenter.reportResult?.roundTripOrderInfo,
                        activity.newExceptionReportResultPresenter.reportResult?.destinationApplyReturnPopupInfo,
                        activity.newExceptionReportResultPresenter.reportResult?.cancelReasonId ?: 0L
                    )
                }
            }
            ResultButtonType.RETURN_REASON_LIST -> {
                activity.newExceptionResultHelper?.finishIfNeeded()
            }
            ResultButtonType.RECEIVED_FINISH_CODE -> {
                // A missing receiver phone is passed as an empty string.
                activity.newExceptionResultHelper?.navigateToReceiveCode(
                    activity.newExceptionReportResultPresenter.reportResult?.receiverPhone ?: ""
                )
            }
            ResultButtonType.TRANSFER_ORDER -> {
                // This uses activity.reportId, unlike the finish branches, which read
                // reportResult's id.
                activity.order?.let { orderInfo ->
                    activity.newExceptionResultHelper?.transferOrder(orderInfo, activity.reportId)
                }
            }
            ResultButtonType.RECEIVED_RESTOCK -> {
                // A null cargo list is passed as an empty list.
                activity.newExceptionResultHelper?.showGetRestockDialog(
                    activity.reportId,
                    activity.newExceptionReportResultPresenter.reportResult?.breakageCargoList ?: emptyList()
                )
            }
            ResultButtonType.UN_RECEIVED_RESTOCK -> {
                activity.newExceptionResultHelper?.showNoGetRestockDialog(
                    activity.reportId
                )
            }
            ResultButtonType.CONTACT_SHIPPER -> {
                // This goes straight to the activity, so it runs even when
                // newExceptionResultHelper is null.
                activity.callShipper()
            }
            else -> {}
        }
        // This runs after every branch, including the empty else and taps where the helper or
        // order was null.
        AppLogSender.sendLogNew(1106309, EventParams.factory.of(
            "actionType", buttonType.type
            ).params)

    }
}
