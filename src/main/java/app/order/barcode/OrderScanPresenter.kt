/*
 * Looks up the scan detail for a scanned code and the current delivery id. Only a detail of type 8
 * is accepted; in that case the order list is shown, the scanner finishes and a warning route is
 * opened. Every other result re-arms scanning after 500 ms or shows the error text as a hint after
 * 500 ms. On destroy the view is restored to manual barcode entry arguments.
 */
package app.order.barcode

import android.os.Bundle
import android.text.TextUtils
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.TaskByV2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderScanPresenter(intention: Int, bundle: Bundle) : BaseBarcodePresenter<BarcodeScannerView>(
    intention,
    bundle
) {

    override fun onDestroy() {
        // Restores the view using manual-entry arguments built from the same intention and
        // delivery id.
        getMvpView()?.restoreState(
            ActivityManualEnterBarcode.newArguments(
                intention,
                deliveryId
            )
        )
    }

    override fun handleBarcode(code: String?) {
        // The code is passed as received; no null or duplicate check is made before the request.
        ApiContainer
            .getInstance()
            .getRestClient()
            .getOrderScanDetail(code, deliveryId)
            .execute(getMvpView(), object : DadaProgressSubscriber<TaskByV2?>(getMvpView()) {
                override fun onDadaSuccess(bean: TaskByV2?) {
                    // A null bean or any other detail type re-arms scanning. For example, a
                    // response with order_detail_type 5 triggers a refresh after 500 ms.
                    if (bean == null || bean.order_detail_type != 8) {
                        scheduleRefresh(500)
                    } else {
                        // The order list is shown first, then the scanner finishes, then the
                        // warning route opens.
                        getMvpView()?.apply {
                            showOrderList(bean.order_detail.orders as ArrayList<Order>)
                        }
                        getMvpView()?.apply {
                            finish()
                        }
                        getMvpView()?.apply {
                            showWarning("order/scan/detail")
                        }
                    }
                }

                override fun onDadaError(error: Throwable?) {
                    // Default handling runs first. An empty message re-arms scanning after 500 ms,
                    // and a non-empty one becomes a delayed hint.
                    super.onDadaError(error)
                    if (TextUtils.isEmpty(error?.message)) {
                        scheduleRefresh(500)
                    } else {
                        postShowHint(500, error?.message)
                    }
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    if (TextUtils.isEmpty(response?.errorMsg)) {
                        scheduleRefresh(500)
                    } else {
                        postShowHint(500, response?.errorMsg)
                    }
                }
            })
    }

    override fun onResume() = Unit

    override fun onPause() = Unit

    /**
     * Registration is needed so the subscriber below receives finish events on the main thread.
     */
    override fun shouldRegisterEvents() = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: FinishBarcodeCaptureEvent) {
        onFinishEvent(event)
    }
}
