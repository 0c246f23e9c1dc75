/*
 * Lets a courier type a barcode for one order and sends it as an arrive-at-shop request.
 * forwardBarcode picks one of three requests. The choice depends on the order's
 * return_arrive_shop_status and on its current process action. Each success path completes the
 * local delivery process step, posts OrderOperationEvent and FinishBarcodeCaptureEvent, and closes
 * the screen. The return-arrival path goes through finishArriveShop, which may first show a
 * uniform-picture dialog. The batch path also reports per-order results through
 * handleBatchResponse.
 */
package com.velvafen.mobile.delivery.order.operation

import android.os.Bundle
import android.text.TextUtils
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.KeyboardUtil
import k.y.a.f.capture.subscribeThrottledClick
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.order.barcode.OrderActionFactory
import app.delivery.process.DeliveryProcessManager
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.BatchFetchDialogEvent
import com.velvafen.mobile.android.event.FinishBarcodeCaptureEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.voice.FetchVoiceUtil
import com.velvafen.mobile.delivery.order.voice.TTSUtil
import com.velvafen.mobile.delivery.pojo.SendAoiArriveShopSuccessEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.DialogRedKnight
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus as EventDispatcher
import kotlinx.android.synthetic.main.activity_manual_enter_qrcode.*

@Route(path = "/input/rqcode")
class ActivityManualEnterQRCode : ImdadaActivity() {

    // ARouter.inject in onCreate fills this from the "order" extra. It must run before initView so
    // a tap never finds it uninitialised.
    @Autowired(name = "order") lateinit var order: Order

    override fun getLayoutId(): Int {
        return R.layout.activity_manual_enter_qrcode
    }

    fun initView() {
        title = "输入条码"
        bt_confirm.subscribeThrottledClick {
            val barcode = et_input.text
            // Input that is empty or only whitespace shows a toast and sends nothing.
            if (TextUtils.isEmpty(barcode.trim())) {
                DDToast.showToast("请输入条码号")
                return@subscribeThrottledClick
            }
            // The trimmed text is sent, so surrounding spaces never reach the server.
            forwardBarcode(barcode.trim().toString())
        }
    }

    private fun forwardBarcode(barcode: String) {
        // OrderActionFactory builds the action object for this order, which supplies the three
        // request methods below.
        OrderActionFactory.INSTANCE.create(order).let {
            val observer = object : ProgressSubscriber<JSONObject>(this) {
                override fun onDadaSuccess(responseObj: JSONObject?) {
                    finishArriveShop()
                }
            }
            // A return_arrive_shop_status of 1 selects the QR-code arrival request. If that call
            // returns null, nothing is subscribed and the screen stays open.
            if (order.return_arrive_shop_status == 1) {
                it.requestArriveByQrCode(order.id, barcode)?.subscribe(
                    this,
                    observer
                )
            } else {
                // With no process info the action is null, which falls to the batch branch, as
                // does any action other than "O5".
                when (order.order_process_info?.current_action) {
                    "O5" -> {
                        it.requestArriveByQrText(
                            order.id,
                            barcode
                        )!!.subscribe(
                                this,
                                object : ProgressSubscriber<String>(this) {
                                    override fun onDadaSuccess(s: String?) {
                                        KeyboardUtil.hideKeyboard(et_input)
                                        MapNaviManager.onArriveShop(order.id)
                                        DDToast.showToast(
                                                R.string.scan_arrive_shop_success
                                        )
                                        // The process code is computed from the current process
                                        // info and then passed back to completeProcess for the
                                        // same order.
                                        val actionResult =
                                                DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, order.id)
                                        DeliveryProcessManager.getInstance().completeProcess(order.order_process_info,
                                                actionResult,
                                                order.id)
                                        EventDispatcher.getDefault().post(
                                                OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus()))
                                        EventDispatcher.getDefault().post(FinishBarcodeCaptureEvent())
                                        finish()
                                    }
                                }
                            )

                    }
                    else -> {

                        // The batch ids go along with the current order id, so one barcode can
                        // mark several orders as arrived.
                        it.requestArriveShopObservable(
                            order.batchOperateOrderIds,
                            order.id,
                            barcode
                        )?.subscribe(
                                this,
                                object : ProgressSubscriber<JSONObject>(this) {

                                    override fun onDadaSuccess(responseObj: JSONObject?) {
                                        // Per-order announcements and messages are handled first.
                                        // The events, keyboard hiding and process completion that
                                        // follow run whatever the response contained.
                                        handleBatchResponse(responseObj, order)
                                        EventDispatcher.getDefault().post(SendAoiArriveShopSuccessEvent())
                                        KeyboardUtil.hideKeyboard(et_input)
                                        val actionResult =
                                            DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, order.id)
                                        DeliveryProcessManager.getInstance().completeProcess(order.order_process_info,
                                            actionResult,
                                            order.id)
                                        EventDispatcher.getDefault().post(
                                            OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus()))
                                        EventDispatcher.getDefault().post(FinishBarcodeCaptureEvent())
                                        finish()
                                    }
                                }
                            )

                    }
                }
            }
        }
    }

    // The success toast and process completion happen before the uniform check, so they are
    // already done when the red-knight dialog appears.
    fun finishArriveShop() {
        KeyboardUtil.hideKeyboard(et_input)
        DDToast.showToast(R.string.scan_arrive_shop_success)
        val actionResult =
            DeliveryProcessManager.getInstance().getProcessCode(order.order_process_info, order.id)
        DeliveryProcessManager.getInstance().completeProcess(order.order_process_info,
            actionResult,
            order.id)
        // Shared final step for every outcome of the uniform check: notify navigation, post both
        // events and close.
        val finishCallback = object : ConfirmCallback {
            override fun onConfirm() {
                MapNaviManager.onArriveShop(order.id)
                EventDispatcher.getDefault().post(OrderOperationEvent(order.id, OrderOperationEvent.getSuccessStatus()))
                EventDispatcher.getDefault().post(FinishBarcodeCaptureEvent())
                finish()
            }
        }
        // Only crowd or full-time work mode asks the server about a uniform picture. Other modes
        // finish at once.
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            ApiContainer.getInstance().deliveryApi()
                    .preCheckUniformPicture(
                            EventParams.factory.of("orderId", order.id).params)
                    .subscribe(this, object : ProgressSubscriber<JSONObject>(this) {
                        override fun onDadaSuccess(resp: JSONObject?) {
                            // Only an explicit true shows the dialog, whose confirm runs
                            // finishCallback. A missing key, false or a null response finishes
                            // directly.
                            if (resp?.getBoolean("uniformPictureMark") == true) {
                                val desc = resp?.getString("desc")
                                DialogRedKnight(this@ActivityManualEnterQRCode).bind(order.id,
                                        desc, finishCallback).showDialog()
                            } else {
                                finishCallback.onConfirm()
                            }
                        }

                        // A failed or erroring check does not block the courier; the screen
                        // finishes as if no picture were needed.
                        override fun onDadaFailure(resp: ApiResponse<*>?) {
                            finishCallback.onConfirm()
                        }

                        override fun onDadaError(e: Throwable?) {
                            finishCallback.onConfirm()
                        }
                    })
        } else {
            finishCallback.onConfirm()
        }
    }

    // Reads the batch result, announces the orders that succeeded, and picks one message to show.
    // The failure text takes priority over the success text, and the default success string is the
    // last resort.
    fun handleBatchResponse(responseObj: JSONObject?, order: Order?) {
        val successArray = ArrayList<Long>()
        var errorMsg = ""
        var successMsg = ""
        responseObj?.let {
            try {
                // The ids are read from "successOrderIds" and each is stored as a long. For
                // example, [11, 12] gives successArray 11 and 12.
                val errorArray = it.getJSONArray("successOrderIds")
                errorArray?.let {
                    for(i in 0 until errorArray.size) {
                        successArray.add(errorArray.getLongValue(i))
                    }
                }
                // A missing "failedOperateString" becomes an empty string. If any read throws, the
                // values read so far stay and the rest keep their empty defaults.
                errorMsg = it.getString("failedOperateString") ?: ""
                successMsg = it.getString("successOperateString")
            } catch (ignore: Exception) {

            }
        }

        order?.let {
            // 有成功的订单则逐个播报，否则只播报当前订单
            if (CollectionUtils.ListChecker.isNotEmpty(successArray)) {
                successArray.forEach { it ->
                    TTSUtil.completeTaskOnMainThread(it.toString())
                }
            } else {
                FetchVoiceUtil.addOrder(it.id, it)
            }
        }

        // A non-empty failure text is posted as BatchFetchDialogEvent instead of a toast, so no
        // success toast appears alongside it.
        if (!TextUtils.isEmpty(errorMsg)) {
            EventDispatcher.getDefault().post(BatchFetchDialogEvent(errorMsg))
        } else if (!TextUtils.isEmpty(successMsg)) {
            DDToast.showToast(successMsg)
        } else {
            DDToast.showToast(R.string.scan_arrive_shop_success)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection precedes initView so the order is present before any click handler can use it.
        ARouter.getInstance().inject(this)
        initView()
    }

}
