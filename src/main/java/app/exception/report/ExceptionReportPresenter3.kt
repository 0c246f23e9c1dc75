/*
 * Handles the steps that follow a submitted exception report for one order. These are loading the
 * report result, cancelling or returning the order, opening the barcode page and finishing
 * delivery. loadExceptionReport stores the fetched result in exceptionReportResult. Later calls
 * read the cancel reason id, report id and third bill number from it, falling back to 0 or empty
 * if it is not loaded. Finishing runs finishWithMultipleCheck, an optional batch-finish handler,
 * then checkPreConditions, which chains a vehicle check, an optional reservation popup and a
 * pre-conditions request. Several paths cast the view to ImdadaActivity or Activity, and cancel
 * success closes the page through EventBus events.
 */
package app.exception.report

import android.app.Activity
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.deliveryfinish.dialog.ShowDeliveryFinishDialogScene
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.operation.presenter.MultipleDeliveryFinishHandler
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper
import com.velvafen.mobile.delivery.pojo.FinishPreConditions
import com.velvafen.mobile.delivery.pojo.FinishTaskRequestParamData
import com.velvafen.mobile.delivery.pojo.PreCondition
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionButton
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import app.config.ConfigKeys
import app.delivery.callback.ActionCallback
import app.delivery.finish.mapping.DeliveryFinishInitData
import app.delivery.process.DeliveryProcessManager
import app.exception.binding.view.ExceptionReportResultView
import app.base.mvp.BasePresenter
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.order.barcode.Action2
import app.order.barcode.DeliveryContext
import app.order.barcode.OrderErrorHandler
import app.order.precondition.PopupHelper
import app.util3.AppContextHolder
import app.util3.EventParams
import java.lang.ref.WeakReference

/**
 * 异常上报提交后续处理 P 层
 */
class ExceptionReportPresenter3(
    val orderId: Long,
    val order: Order
) : BasePresenter<ExceptionReportResultView>() {

    /**
     * Assigned only by a successful, non-fault-cancel load with a non-null result; while null,
     * dependent requests send 0 or empty values.
     */
    var exceptionReportResult: ExceptionReportResult? = null

    /** 异常上报成功后完工 */
    fun finishOrder() {
        // Builds finish parameters with fixed flag values and the current location, then hands
        // everything to the app's configStore.
        order?.let { ord ->
            val data = FinishTaskRequestParamData().apply {
                orderId = ord.id
                userId = Transporter.getUserId()
                lat = PhoneInfo.lat
                lng = PhoneInfo.lng
                force = "11"
                finishCode = ""
                preConditionsSceneId = 2
                finishFromType = 2
            }

            // Derived from the order's process info and id, and passed on to finishTask.
            val processCode = DeliveryProcessManager.getInstance()
                .getProcessCode(ord.order_process_info, data.orderId)

            // Handed to finishTask rather than posted here.
            val successEvent = OrderOperationEvent(
                data.orderId,
                OrderOperationEvent.getSuccessStatus()
            ).apply {
                setOrderStatus(3)
                setNextStatus(4)
            }

            // Needs the view to be an ImdadaActivity, because the unchecked cast throws otherwise.
            DadaApplication.getInstance().configStore.finishTask(
                view as ImdadaActivity,
                ord,
                data,
                data.force,
                processCode,
                successEvent
            )
        }
    }

    /**
     * The reason id may be null and is sent as given, together with the current user id.
     */
    fun cancelOrder(orderId: Long, reasonId: Long?, function: (() -> Unit)?) {
        val params = EventParams.factory.of("order_id", orderId)
            .put("reason_id", reasonId)
            .put("user_id", Transporter.getUserId())
            .getParams()

        // When the provider is null, nothing is sent.
        val apiCall = ExceptionApiFactory.getProvider()?.queryRiderPage(params)
        apiCall?.execute(view, object : DadaProgressSubscriber<String>(view) {
            override fun onDadaSuccess(t: String?) {
                view.onRetry()
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                // This error code is routed to OrderErrorHandler with the view as an Activity, or
                // null if it is not one; other failures get the default handling.
                if ("170000" == apiResponse?.getErrorCode()) {
                    OrderErrorHandler.get()?.handleApiError(view as? Activity, apiResponse, null, null)
                } else {
                    super.onDadaFailure(apiResponse)
                }
            }
        })
    }

    /**
     * 申请返仓（order/apply_return），成功后通知订单操作成功
     */
    fun applyReturn(reason: String) {
        // Uses the constructor orderId, not order.id.
        val params = EventParams.factory.of("order_id", orderId)
            .put("user_id", Transporter.getUserId())
            .put("reason", reason)
            .getParams()
        // Composed with retry-and-dialog handling and bound to the view's lifecycle, so the
        // subscription is disposed along with the view.
        ApiContainer.getInstance().orderApi.applyReturn(params)
            .compose(app.net.subscriber.RxHelper.retryAndShowDialog(view, true))
            .`as`(view.bindAutoDisposable())
            .subscribe(object : app.net.subscriber.LegacyProgressSubscriber<com.velvafen.basic.module.pojo.network.ResponseBody>(view) {
                override fun onSuccess(body: com.velvafen.basic.module.pojo.network.ResponseBody?) {
                    // Success posts an operation-success event for this order and leaves the page
                    // open.
                    org.greenrobot.eventbus.EventBus.getDefault().post(OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus()))
                }
            })
    }

    fun cancelOrderWithRedeliverTime(redeliverTime: String) {
        // Falls back to 0 when the report result is not loaded or has no cancel reason id.
        val reasonId: Number = exceptionReportResult?.cancelReasonId ?: 0

        val params = EventParams.factory.of("order_id", order.id)
            .put("reason_id", reasonId)
            .put("user_id", Transporter.getUserId())

        // redeliverTime is added only when non-empty, so an empty string leaves the key out.
        if (!TextUtils.isEmpty(redeliverTime)) {
            params.put("redeliverTime", redeliverTime)
        }

        val apiCall = ExceptionApiFactory.getProvider()?.queryRiderPage(params.getParams())
        apiCall?.execute(view, object : DadaProgressSubscriber<String>(view) {
            override fun onDadaSuccess(t: String?) {
                // Closes with the cancel flag false, whereas cancelOrderByType passes true.
                closeExceptionPage(false)
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                if ("170000" == apiResponse?.getErrorCode()) {
                    OrderErrorHandler.get()?.handleApiError(view as? Activity, apiResponse, null, null)
                } else {
                    super.onDadaFailure(apiResponse)
                }
            }
        })
    }

    fun cancelOrderByType(cancelType: Int) {
        // Same fallback to 0 as cancelOrderWithRedeliverTime when no result is loaded.
        val reasonId: Number = exceptionReportResult?.cancelReasonId ?: 0

        val params = EventParams.factory.of("orderId", order.id)
            .put("cancelReasonId", reasonId)
            .put("cancelType", cancelType)
            .getParams()

        val apiCall = ExceptionApiFactory.getProvider()?.queryDirectCancelReasons(params)
        apiCall?.execute(view, object : DadaProgressSubscriber<String>(view) {
            override fun onDadaSuccess(t: String?) {
                DDToast.showText("订单取消成功")
                // Passing true marks the close event as caused by cancellation.
                closeExceptionPage(true)
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                // This error code shows the server message through view.onError; any other failure
                // uses the default handling.
                if ("3100008" == apiResponse?.getErrorCode()) {
                    view.onError(apiResponse.getErrorMsg() ?: "")
                } else {
                    super.onDadaFailure(apiResponse)
                }
            }
        })
    }

    /**
     * Posts the close event carrying the cancel flag, then a refresh event for the order detail,
     * and finishes the activity; the view must be an ImdadaActivity.
     */
    fun closeExceptionPage(cancelOrder: Boolean?) {
        val closeEvent = ExceptionClosePageEvent()
        closeEvent.isCancel = cancelOrder
        org.greenrobot.eventbus.EventBus.getDefault().post(closeEvent)
        org.greenrobot.eventbus.EventBus.getDefault().post(RefreshOrderDetailEvent())
        (view as ImdadaActivity).finish()
    }

    /**
     * The same request serves two modes: faultCancel only fetches fault-cancel buttons, while the
     * default mode loads the full report result into the page.
     */
    fun loadExceptionReport(faultCancel: Boolean = false) {
        val apiCall = ApiContainer.getInstance().restClientDeliveryV3_0
            .getExceptionReportResult(EventParams.factory.of("orderId", orderId).put("newProcess", GrayscaleUtil.isVoiceFinishBroadcast()).params)
        apiCall.execute(view, object : DadaProgressSubscriber<ExceptionReportResult>(view) {
            override fun onDadaSuccess(result: ExceptionReportResult?) {
                // In fault-cancel mode the result is never stored, and missing button info shows a
                // network-anomaly toast instead.
                if (faultCancel) {
                    if (result != null && result.faultCancelNewButtonInfo != null) {
                        view.onFaultCancelButtons(result.faultCancelNewButtonInfo)
                    } else {
                        DDToast.showToast(R.string.network_anomaly_message)
                    }
                } else {
                    // A null result only ends loading and leaves exceptionReportResult unchanged.
                    if (result == null) {
                        view.onLoadingDone()
                        return
                    }
                    // The view is notified before exceptionReportResult is assigned. Anything the
                    // view calls synchronously inside onReportResult still sees the previous
                    // value.
                    view.onReportResult(result)
                    exceptionReportResult = result
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                // Loading ends here only outside fault-cancel mode, after the default error
                // handling has run.
                if (!faultCancel) {
                    view.onLoadingDone()
                }
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                super.onDadaFailure(apiResponse)
                if (!faultCancel) {
                    view.onLoadingDone()
                }
            }
        })
    }

    fun openBarcodePage(order: Order) {
        // Empty when no result is loaded or it has no third bill number.
        val jdOrderNo = exceptionReportResult?.thirdBillNo ?: ""
        ARouter.getInstance().build("/exception_report_get_barcode/activity")
            .withSerializable("order", order)
            .withString("jd_order_no", jdOrderNo)
            .navigation()
    }

    fun openBarcodePageWithButton(
        order: Order,
        reasonId: Long,
        cancelReasonId: Long,
        button: ProcessActionButton
    ) {
        // Besides the bill number, this variant also passes the process button and both reason ids
        // to the barcode page.
        val jdOrderNo = exceptionReportResult?.thirdBillNo ?: ""
        ARouter.getInstance().build("/exception_report_get_barcode/activity")
            .withSerializable("order", order)
            .withString("jd_order_no", jdOrderNo)
            .withSerializable("processButton", button)
            .withLong("reason_id", reasonId)
            .withLong("cancelReasonId", cancelReasonId)
            .navigation()
    }

    fun finishWithMultipleCheck() {
        // Returns when there is no view. The batch handler is used only when the
        // remove-calling-tip grayscale flag is on, batch finish is not closed and the view is an
        // ImdadaActivity; every other case calls checkPreConditions directly.
        val v = view ?: return
        if (GrayscaleUtil.isRemoveCallingTip()) {
            val multipleDeliveryOpen = (!ConfigKeys.isBatchFinishClosed())
            if (multipleDeliveryOpen) {
                val act = v as? ImdadaActivity
                if (act != null) {
                    // The activity is held through a weak reference inside the context.
                    val deliveryContext = DeliveryContext(
                        order = order,
                        activityRef = WeakReference(act),
                        finishFromType = 2
                    )
                    // Copies the report id and cancel reason id onto the shared order before the
                    // handler runs, defaulting to 0 when no result is loaded.
                    val reportId = exceptionReportResult?.reportId ?: 0L
                    order.reportId = reportId
                    val reasonId = exceptionReportResult?.cancelReasonId ?: 0L
                    order.reasonId = reasonId
                    // checkPreConditions runs only if the handler invokes this callback.
                    MultipleDeliveryFinishHandler().handle(deliveryContext, object : Action2 {
                        override fun invoke() {
                            checkPreConditions()
                        }
                    })
                    return
                } else {
                    checkPreConditions()
                    return
                }
            }
        }
        checkPreConditions()
    }

    fun finishWithMultipleCheckAgain() {
        finishWithMultipleCheck()
    }

    fun checkPreConditions() {
        val order1 = order
        // True when the order has at least one together-order id; sent as isBatch.
        var hasTogetherOrders = (order1.togetherOrderIds != null && !order1.togetherOrderIds.isEmpty())
            && order1.togetherOrderIds.size > 0

        // Built once and reused by whichever pre-conditions request ends up running.
        val params = EventParams.factory.of("orderId", order.id)
            .put("reasonId", exceptionReportResult?.cancelReasonId ?: 0)
            .put("type", 2)
            .put("isBatch", hasTogetherOrders)
            .getParams()

        val action = object : ActionCallback {
            override fun onSuccess() {
                // If showReservationPopup reports that it handled the order, the pre-conditions
                // request runs from the popup's lambda instead of right away.
                val handled = PopupHelper.showReservationPopup(
                    view as? Activity,
                    order,
                    {
                        val apiCall = ApiContainer.getInstance().deliveryApi.getFinishPreConditions(params)
                        apiCall.execute(view, object : DadaProgressSubscriber<FinishPreConditions>(view) {
                            override fun onDadaSuccess(conditions: FinishPreConditions?) {
                                val condition = PopupHelper.findDesignationCondition(conditions)
                                // Proceeds only when a designation condition exists and its
                                // designations list is non-empty; otherwise a no-designation toast
                                // is shown.
                                if (condition != null
                                    && condition.designations != null
                                    && !condition.designations!!.isEmpty()
                                ) {
                                    checkPreConditionsSuccess(conditions, condition)
                                } else {
                                    DDToast.showText(
                                        AppContextHolder.context
                                            .getString(R.string.no_designation_toast)
                                    )
                                }
                            }
                        })
                    }
                )
                // Without the popup, the same request and checks run immediately.
                if (!handled) {
                    val apiCall = ApiContainer.getInstance().deliveryApi.getFinishPreConditions(params)
                    apiCall.execute(view, object : DadaProgressSubscriber<FinishPreConditions>(view) {
                        override fun onDadaSuccess(conditions: FinishPreConditions?) {
                            val condition = PopupHelper.findDesignationCondition(conditions)
                            if (condition != null
                                && condition.designations != null
                                && !condition.designations!!.isEmpty()
                            ) {
                                checkPreConditionsSuccess(conditions, condition)
                            } else {
                                DDToast.showText(
                                    AppContextHolder.context
                                        .getString(R.string.no_designation_toast)
                                )
                            }
                        }
                    })
                }
            }

            // A failed vehicle check ends the flow with no message.
            override fun onFailure(msg: String?) {
            }
        }
        // Starts the chain: vehicle check, then the popup decision, then pre-conditions.
        SamVehicleCheckHelper.checkVehicle(order, action)
    }

    private fun checkPreConditionsSuccess(conditions: FinishPreConditions?, condition: PreCondition) {
        // photoNewUi picks the path. True passes the init data, the condition, the photo
        // description and the cancel reason id to the view. False or null conditions open the
        // designation-finish route instead.
        if (conditions != null && conditions.photoNewUi) {
            val initData = DeliveryFinishInitData(
                order.id,
                ShowDeliveryFinishDialogScene.EXCEPTION_REPORT_DELIVERY.mark,
                true,
                conditions.mainTitle,
                conditions.subTitle
            )
            val desc = conditions.photoDesc
            val cancelReasonId = exceptionReportResult?.cancelReasonId ?: 0L
            view.onPreConditionChecked(initData, condition, desc, cancelReasonId)
        } else {
            val orderId = order.id
            val cancelReasonId = exceptionReportResult?.cancelReasonId ?: 0L
            // The cancel reason id falls back to 0 when no report result is loaded.
            RouteNavigator.openDesignationFinish(condition, orderId, 2, cancelReasonId)
        }
    }

    companion object
}
