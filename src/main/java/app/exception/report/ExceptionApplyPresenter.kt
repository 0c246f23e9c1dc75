/*
 * Presenter for the exception detail screen: it loads a report result by the id set beforehand,
 * and on confirmation resubmits an order with a chosen reason. setReportId must run before
 * loadExceptionDetail, since the id starts at 0. Both public dialog methods share one confirm
 * dialog. On confirm, that dialog either opens the change-time page or posts the reason through
 * the provider from ExceptionApiFactory, and a success tells the view to retry.
 */
package app.exception.report

import android.app.Activity
import android.view.Gravity
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.dialog.callback2.BaseDialogHelper
import app.exception.binding.view.ExceptionDetailView
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.order.barcode.OrderErrorHandler
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

class ExceptionApplyPresenter : BasePresenter<ExceptionDetailView>() {

    /**
     * Read only by loadExceptionDetail; stays 0 until setReportId is called.
     */
    private var reportId: Long = 0
    private var order: Order? = null


    fun setReportId(reportId :Long) {
        this.reportId = reportId
    }

    fun setOrder(order: Order?) {
        this.order = order
    }

    fun loadExceptionDetail() {
        // The second argument is passed as null, and the detail reaches the view as is, including
        // a null body.
        ApiContainer.getInstance().getOrderApi().getExceptionReportResult(reportId,null)
            .enqueue(view, object : DadaProgressSubscriber<ExceptionReportDetail?>(view) {
                override fun onDadaSuccess(reportDetail: ExceptionReportDetail?) {
                    view.onDetailLoaded(reportDetail)
                }
            })
    }

    /**
     * The two public dialog methods differ only in the message string they pass to
     * showConfirmDialog.
     */
    fun showApplyDialog(activity: Activity, orderId: Long?, reasonId: Long?, type: Int) {
        val msg =
            AppContextHolder.context.getString(R.string.confirm_apply_dialog_msg)
        showConfirmDialog(activity, orderId, reasonId, type, msg)
    }

    fun showApplyFailDialog(activity: Activity, orderId: Long?, reasonId: Long?, type: Int) {
        val msg =
            AppContextHolder.context.getString(R.string.confirm_apply_delivery_fail_dialog_msg)
        showConfirmDialog(activity, orderId, reasonId, type, msg)
    }

    private fun showConfirmDialog(
        activity: Activity,
        orderId: Long?,
        reasonId: Long?,
        type: Int,
        msg: String
    ) {
        // Without both ids there is nothing to submit, so no dialog is shown at all.
        if (orderId == null || reasonId == null) {
            return
        }
        MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.Alert,
            2,
            "showApplySendToSupplierConfirmDialog"
        ).setTitle(
            AppContextHolder.context.getString(R.string.confirm_apply)
        )
            .setMessage(msg)
            .setMessageGravity(Gravity.CENTER)
            .setDestructiveButtons(
                AppContextHolder.context.getString(R.string.confirm_apply)
            )
            .setCancelText(AppContextHolder.context.getString(R.string.cancel))
            .setItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(baseDialogHelper: Any, i: Int) {
                    // Index 0 is taken as the confirm button; any other index does nothing, so
                    // only that button triggers a request or navigation.
                    if (i == 0) {
                        // type 36 opens the change-time page instead of submitting
                        if (type == 36) {
                            RouteNavigator.openChangeTime(
                                orderId,
                                reasonId
                            )
                        } else {
                            submitRedeliverReason(orderId, reasonId)
                        }
                    }
                }
            }).create().setTouchOutsideCancel(true).show()
    }

    /**
     * Sends order_id, reason_id and user_id through queryRiderPage of whichever provider the work
     * mode selects; a null reasonId is put into the map unchanged.
     */
    fun submitRedeliverReason(orderId: Long, reasonId: Long?) {
        val map = EventParams.factory.of("order_id", orderId)
            .put("reason_id", reasonId)
            .put("user_id", Transporter.getUserId())
            .params

        // If getProvider or queryRiderPage yields null, the ?. chain skips the request and the
        // view gets no callback.
        ExceptionApiFactory.getProvider()
            ?.queryRiderPage(map)
            ?.enqueue(view, object : DadaProgressSubscriber<String?>(view) {
                override fun onDadaSuccess(s: String?) {
                    view.onRetry()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // Error code 170000 goes to OrderErrorHandler with the view cast to Activity,
                    // or null if it is not one; every other failure uses the default subscriber
                    // handling.
                    if (response?.errorCode == "170000") {
                        val instance: OrderErrorHandler? = OrderErrorHandler.get()
                        instance?.handleApiError(view as? Activity, response, null, null)
                    } else {
                        super.onDadaFailure(response)
                    }
                }
            })
    }
}
