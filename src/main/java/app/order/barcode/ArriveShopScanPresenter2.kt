/*
 * Submits a scanned code for the arrive-at-shop step of the single Order passed in the arguments.
 * The code goes to arriveShopByQr with the order id. On success, the order's current delivery
 * process step is completed, navigation and event-bus listeners are told the order changed, and
 * the scanner closes. Errors and failures show the server message for 2 seconds, or schedule a
 * refresh after 2 seconds when there is no message. The presenter asks for event registration so
 * FinishBarcodeCaptureEvent reaches onHandleOrderOperationEvent.
 */
package app.order.barcode

import android.os.Bundle
import android.text.TextUtils
import app.net.api.ApiContainer
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.delivery.process.DeliveryProcessManager
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArriveShopScanPresenter2(intention: Int, args: Bundle) : BaseBarcodePresenter<BarcodeScannerView>(intention, args) {
    /**
     * The arguments must hold a serializable Order under "barcodeOrder", or construction throws on
     * this cast.
     */
    val order = args.getSerializable("barcodeOrder") as Order

    override fun onDestroy() {
        view?.showOrderDetail(order)
    }

    override fun handleBarcode(barcode: String?) {
        // A null barcode sends no request and schedules nothing here.
        if (barcode != null) {
            val params = EventParams.factory
                    .of("order_id", order.getId())
                    .put("qr_code", barcode)
                    .put("deliver_shop_type", 1)
                    .params
            ApiContainer.getInstance().api.arriveShopByQr(params)
                    .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                        override fun onDadaSuccess(s: String?) {
                            DDToast.show(R.string.scan_arrive_shop_success)
                            // The step code is looked up first from the order's process info and
                            // deliveryId, then passed to completeProcess, so the step that is
                            // current is the one completed.
                            val code = DeliveryProcessManager.getInstance().getProcessCode(order.getOrder_process_info(), deliveryId)
                            DeliveryProcessManager.getInstance().completeProcess(order.getOrder_process_info(), code, deliveryId)

                            MapNaviManager.onOrderChanged(deliveryId)

                            // Listeners get the success status for this deliveryId so they can
                            // update the order.
                            EventBus
                                    .getDefault()
                                    .post(OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()))
                            view?.finish()

                            view?.showWarning("transporter/after_sale/deliver_to_shop/")
                        }

                        override fun onDadaError(throwable: Throwable?) {
                            super.onDadaError(throwable)
                            // With no readable message there is nothing to show, so the scan is
                            // retried after 2000 ms; otherwise the message is shown as a hint for
                            // 2000 ms.
                            if (TextUtils.isEmpty(throwable?.message)) {
                                scheduleRefresh(2_000L)
                            } else {
                                postShowHint(2_000, throwable?.message)
                            }
                        }

                        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                            super.onDadaFailure(apiResponse)
                            if (TextUtils.isEmpty(apiResponse?.errorMsg)) {
                                scheduleRefresh(2_000L)
                            } else {
                                postShowHint(2_000, apiResponse?.errorMsg)
                            }
                        }
                    })
        }
    }

    /**
     * This only fires while the presenter is registered on the event bus, which
     * shouldRegisterEvents below requests by returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: FinishBarcodeCaptureEvent) {
        onFinishEvent(event)
    }

    override fun onStopScan() {
        view?.showProgress(R.string.scan_ka_scan_arrive_first_txt, R.string.scan_ka_scan_arrive_second_txt)
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun shouldRegisterEvents(): Boolean = true
}
