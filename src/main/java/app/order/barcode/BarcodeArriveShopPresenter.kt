/*
 * Submits an arrive-at-shop request when a barcode is scanned for the order passed in the bundle,
 * and handles the reply. On success it posts events, completes the order's current process step,
 * closes the scanner view and then runs handleBatchResult to queue voice work and pick which
 * message to show. On error or failure it either shows the server message or schedules a refresh,
 * both after 2000 ms. It also receives FinishBarcodeCaptureEvent on the main thread, because
 * shouldRegisterEvents returns true.
 */
package app.order.barcode

import android.os.Bundle
import android.text.TextUtils
import app.util3.CollectionUtils
import app.net.subscriber.DadaProgressSubscriber
import app.barcode.presenter.BaseBarcodePresenter
import app.barcode.view.BarcodeScannerView
import app.delivery.process.DeliveryProcessManager
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.BatchFetchDialogEvent
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.SendAoiArriveShopSuccessEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BarcodeArriveShopPresenter(intent: Int, bundle: Bundle) :
        BaseBarcodePresenter<BarcodeScannerView>(intent, bundle) {

    /**
     * Read once at construction; if the "barcodeOrder" entry is absent or of another type, the
     * cast throws and the presenter cannot be built.
     */
    val barcodeOrder: Order = bundle.getSerializable("barcodeOrder") as Order

    override fun onDestroy() {
        view?.showOrderDetail(barcodeOrder)
    }

    override fun handleBarcode(barcode: String?) {
        // A null scan result sends no request.
        barcode ?: return

        // The request carries the order's batchOperateOrderIds, so one scan can cover several
        // orders; if the factory returns no observable, the safe call skips the request and
        // nothing is shown.
        OrderActionFactory.INSTANCE.create(barcodeOrder)
            .requestArriveShopObservable(barcodeOrder.batchOperateOrderIds, deliveryId, barcode)
            ?.subscribe(view, object : DadaProgressSubscriber<JSONObject>(view) {
                override fun onDadaSuccess(o: JSONObject?) {
                    EventBus.getDefault().post(SendAoiArriveShopSuccessEvent())

                    handleBatchResult(o, barcodeOrder)
                    // The process code must be looked up before completeProcess, which takes it
                    // together with the same process info and deliveryId.
                    val processCode = DeliveryProcessManager.getInstance()
                        .getProcessCode(barcodeOrder.order_process_info, deliveryId)
                    DeliveryProcessManager.getInstance()
                        .completeProcess(barcodeOrder.order_process_info, processCode, deliveryId)
                    EventBus.getDefault().post(OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()))
                    view?.finish()
                    view?.showWarning("transporter/arrive_shop/")
                    RandomCheckManager.getInstance().handleRandomCheck(deliveryId)
                }

                override fun onDadaError(throwable: Throwable?) {
                    super.onDadaError(throwable)
                    // With a null or empty message there is nothing to show, so a refresh is
                    // scheduled instead; otherwise the message appears as a hint after 2000 ms.
                    if (TextUtils.isEmpty(throwable?.message)) {
                        scheduleRefresh(2000L)
                    } else {
                        postShowHint(2000L, throwable?.message)
                    }
                }

                override fun onDadaFailure(failure: ApiResponse<*>?) {
                    super.onDadaFailure(failure)
                    if (TextUtils.isEmpty(failure?.errorMsg)) {
                        scheduleRefresh(2000L)
                    } else {
                        postShowHint(2000L, failure?.errorMsg)
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: FinishBarcodeCaptureEvent) {
        onFinishEvent(event)
    }

    override fun onStopScan() {
        // Called when scanning stops; it shows progress with two scan text resources.
        view?.showProgress(R.string.scan_ka_scan_arrive_first_txt, R.string.scan_ka_scan_arrive_second_txt)
    }

    //处理批量到店结果
    fun handleBatchResult(resultData: JSONObject?, order: Order?) {
        // Both strings start empty, so a null payload or missing keys fall through to the default
        // success toast.
        var failedOperateString: String? = ""
        var successOperateString: String? = ""
        val successOrderIds: MutableList<Long> = java.util.ArrayList()

        try {
            resultData?.let {
                // Each element is read by index with getLongValue; a null array leaves
                // successOrderIds empty.
                val successOrderIdsJson = resultData.getJSONArray("successOrderIds")
                successOrderIdsJson?.let {
                    successOrderIds.let { orderIds ->
                        successOrderIdsJson.forEachIndexed { index, _ ->
                            orderIds.add(successOrderIdsJson.getLongValue(index))
                        }
                    }


                }
                // getString can return null here, and TextUtils.isEmpty below treats null the same
                // as "".
                failedOperateString = resultData.getString("failedOperateString")
                successOperateString = resultData.getString("successOperateString")
            }
        } catch (throwable: Throwable) {
        }
        order?.let {
            // If the server listed successful ids, each one completes its TTS task; if not, the
            // single scanned order is queued in FetchVoiceUtil under its own id.
            if (CollectionUtils.hasItems(successOrderIds)) {
                successOrderIds.forEachIndexed { _, orderId ->
                    TTSUtil.completeTaskOnMainThread(orderId.toString())
                }
            } else {
                FetchVoiceUtil.addOrder(order.id, order)
            }
        }
        // The failure text takes priority: if both strings are set, only the batch dialog event is
        // posted and no toast appears.
        if (!TextUtils.isEmpty(failedOperateString)) {
            EventBus.getDefault().post(BatchFetchDialogEvent(failedOperateString))
        } else if (!TextUtils.isEmpty(successOperateString)) {
            DDToast.showText(successOperateString)
        } else {
            DDToast.show(R.string.scan_arrive_shop_success)
        }
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun shouldRegisterEvents() = true

}
