/*
 * Confirms arrival at a shop by scanning a code for the order passed in the bundle under
 * "barcodeOrder". The code is sent through the request that OrderActionFactory creates for that
 * order. On success, the presenter uploads tracking, shows a toast and completes the current
 * delivery process step. It then either runs a uniform-picture precheck or calls the shared
 * confirm callback directly, and that callback finishes the scanner. On error or failure, scanning
 * is re-armed after 2000 ms, or a hint is shown after the same delay when a message exists. The
 * presenter registers on the event bus so that finish-capture events close the scan.
 */
package app.order.barcode

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.common.permission.WorkModeUtils
import app.delivery.process.DeliveryProcessManager
import app.dialog.callback.ConfirmCallback
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.DialogRedKnight
import com.pelbeza.commons.view.DDToast
import jma.touch.OrderTaskTracker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArriveShopScanPresenter(intention: Int, bundle: Bundle) : BaseBarcodePresenter<BarcodeScannerView>(
    intention,
    bundle
) {

    /**
     * The cast is unchecked at compile time, so construction fails if the bundle lacks
     * "barcodeOrder" or holds another type there.
     */
    val order: Order = bundle.getSerializable("barcodeOrder") as Order

    override fun onDestroy() {
        // When destroyed, the view is sent to the detail screen of the same scanned order.
        getMvpView()?.showOrderDetail(order)
    }

    override fun handleBarcode(code: String?) {
        // A null code returns without scheduling a refresh, so scanning is not re-armed from here.
        code ?: return

        // If the factory returns no request for this order, the method exits without re-arming
        // scanning.
        val subscriber = OrderActionFactory.INSTANCE.create(order).requestArriveByQrCode(deliveryId, code)
            ?: return
        subscriber.execute(getMvpView(), object : DadaProgressSubscriber<JSONObject?>(getMvpView()) {
            override fun onDadaSuccess(bean: JSONObject?) {
                OrderTaskTracker.TrackingUploader.upload(order.id.toString(), order.taskId)
                DDToast.showMessage(R.string.scan_arrive_shop_success)

                // The process code is looked up and then completed for this delivery id. This
                // happens before any dialog, so the step completes whatever the precheck later
                // returns.
                val processCode = DeliveryProcessManager.getInstance()
                    .getProcessCode(order.order_process_info, deliveryId)
                DeliveryProcessManager.getInstance()
                    .completeProcess(order.order_process_info, processCode, deliveryId)

                // One callback is shared by every path: the direct call, the dialog confirmation,
                // and a precheck that errors or fails. The navigation order is therefore removed
                // and the success event posted in each case.
                val confirmCallback: ConfirmCallback = object : ConfirmCallback {
                    override fun onConfirm() {
                        MapNaviManager.removeNaviOrder(deliveryId)
                        // 发一个通知
                        EventBus
                            .getDefault()
                            .post(
                                OrderOperationEvent(
                                    deliveryId,
                                    OrderOperationEvent.getSuccessStatus()
                                )
                            )
                        val view = getMvpView()
                        view?.finish()
                        // The scanner finishes before the warning is shown with this route key.
                        view?.showWarning("transporter/return_arrive_shop/")
                    }
                }

                // Only crowd or full-time work modes call the uniform precheck; every other mode
                // confirms immediately.
                if (WorkModeUtils.isCrowdOrFullTimeMode()) {
                    val params =
                        EventParams.factory
                            .of("orderId", order.id)
                            .getParams()
                    ApiContainer.getInstance()
                        .getRestClient()
                        .preCheckUniformPicture(params)
                        .execute(
                            getMvpView(),
                            object : DadaProgressSubscriber<JSONObject?>(getMvpView()) {
                                override fun onDadaSuccess(result: JSONObject?) {
                                    // Comparing with true treats a null result or a missing flag
                                    // as no uniform picture needed, which leads straight to
                                    // confirmation.
                                    if (result?.getBoolean("uniformPictureMark") == true) {
                                        val desc = result.getString("desc")
                                        // The dialog is built on the top activity tracked by the
                                        // application rather than on the scanner view.
                                        val topActivity: Activity = DadaApplication.getInstance()
                                            .activityLifecycleTracker.topActivity
                                        DialogRedKnight(topActivity)
                                            .bind(order.id, desc, confirmCallback)
                                            .showDialog()
                                    } else {
                                        confirmCallback.onConfirm()
                                    }
                                }

                                // A failed precheck does not block the arrival; both error paths
                                // fall through to confirmation.
                                override fun onDadaError(error: Throwable?) {
                                    confirmCallback.onConfirm()
                                }

                                override fun onDadaFailure(response: ApiResponse<*>?) {
                                    confirmCallback.onConfirm()
                                }
                            })
                } else {
                    confirmCallback.onConfirm()
                }
            }

            override fun onDadaError(error: Throwable?) {
                // Default error handling runs first. An empty message then re-arms scanning after
                // 2000 ms, while a non-empty one is shown as a hint after 2000 ms.
                super.onDadaError(error)
                if (TextUtils.isEmpty(error?.message)) {
                    scheduleRefresh(2000)
                } else {
                    postShowHint(2000, error?.message)
                }
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                // Same split as the error case, keyed on the response's errorMsg; a null response
                // counts as empty and re-arms scanning.
                super.onDadaFailure(response)
                if (TextUtils.isEmpty(response?.errorMsg)) {
                    scheduleRefresh(2000)
                } else {
                    postShowHint(2000, response?.errorMsg)
                }
            }
        })
    }

    /**
     * No work on resume or pause; the base presenter's handling is replaced with nothing.
     */
    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun onStopScan() {
        getMvpView()?.apply {
            // When scanning stops, the view shows progress using the two arrival-scan text
            // resources.
            showProgress(
                R.string.scan_ka_scan_arrive_first_txt,
                R.string.scan_ka_scan_arrive_second_txt
            )
        }
    }

    /**
     * Returning true registers this presenter on the event bus, so the subscriber below receives
     * FinishBarcodeCaptureEvent.
     */
    override fun shouldRegisterEvents() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: FinishBarcodeCaptureEvent) {
        // The event is delivered on the main thread and handed to the base class's finish
        // handling.
        onFinishEvent(event)
    }
}
