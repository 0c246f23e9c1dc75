/*
 * Drives a land package order detail screen: it loads the order from LandApiService and passes it
 * to the view, and it reacts to order events posted on the EventBus by reloading that detail.
 * bindOrder must run first, because it sets the lateinit orderId that every handler reads and
 * registers this presenter for the events. A BackToStationEvent opens a return-to-site dialog.
 * Picking its first item sends a retry-pickup request, and the detail is reloaded whether that
 * request succeeds or fails.
 */
package app.order.refund

import app.base.mvp.BasePresenter
import app.common.permission.OrderDialogs
import app.dialog.callback2.BaseDialogHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.BackToStationEvent
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import land.api.LandApiService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefundPresenter : BasePresenter<RefundView>() {

    lateinit var orderId: String
        private set
    /**
     * Cleared when a BackToStationEvent opens the return dialog and set again once any item in it
     * is clicked, so it is false only while that dialog waits for a choice.
     */
    var enabled: Boolean = true

    private fun refundOrder() {
        val service = ApiContainer.getInstance().createApi(LandApiService::class.java)
        val params = EventParams.factory.create()
            .put("opType", 3)
            .put("orderId", orderId)
            .params
        // Both outcomes reload the detail, so the screen shows the server's state after the
        // attempt rather than an assumed result.
        service.retryPickupOrder(params)
            .execute(view, object :
                DadaProgressSubscriber<String?>(view) {
                override fun onDadaSuccess(o: String?) {
                    DDToast.show("退回成功")
                    loadOrderDetail(orderId)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    loadOrderDetail(orderId)
                }
            })
    }

    fun loadOrderDetail(orderId: String) {
        ApiContainer.getInstance().createApi(LandApiService::class.java)
            .getPackageOrderDetail(orderId)
            .execute(view, object : DadaProgressSubscriber<LandPackageOrder?>(view) {
                override fun onDadaSuccess(order: LandPackageOrder?) {
                    DevUtil.d("sgact.orderref", "onDadaSuccess")
                    view.showOrderInfo(order)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    // When response is null the safe call yields null, which is not in the set, so
                    // the page stays open; only these listed codes close it.
                    if (response?.errorCode in setOf("60001", "60003", "8203")) {
                        view.finishPage()
                    }
                }
            })
    }

    /**
     * Call this before any event can arrive: the handlers read orderId, and reading it before it
     * is set throws UninitializedPropertyAccessException.
     */
    fun bindOrder(orderId: String) {
        this.orderId = orderId
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackToStation(event: BackToStationEvent) {
        enabled = false
        OrderDialogs.showReturnSiteDialog(view, object : BaseDialogHelper() {
            override fun onDialogItemClick(viewId: Any, position: Int) {
                enabled = true
                // Only position 0 triggers the refund request; any other item just re-enables the
                // flag.
                if (position == 0) {
                    refundOrder()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: OrderFailEvent) {
        // Events with any other state are ignored entirely, so no dialog is dismissed for them.
        if (event.state != 8) {
            return
        }
        view?.dismissDialog()
        // A null or different errorCode compares unequal, so those events only close the dialog
        // and never reach onOrderFail.
        if ("319" == event.errorCode) {
            view?.onOrderFail(event)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        DevUtil.d("sgact.orderref", "onHandleOrderOperationEvent")
        // A failed operation leaves the displayed detail as it was.
        if (event.isSuccess) {
            DevUtil.d("sgact.orderref", "getOrderDetail")
            loadOrderDetail(orderId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcess(event: WrongOrderProcessEvent) {
        loadOrderDetail(orderId)
    }

}
