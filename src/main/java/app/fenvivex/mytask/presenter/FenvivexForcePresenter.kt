/*
 * Reports delivery steps for a VanOrder to the server, namely arrival at the shop, pickup and
 * finish, and as a DeliveryRouteService it also builds an exception-photo request. Each report
 * sends the order id, plus a force value for arrival and finish, and sets a retry count of 2. On
 * success it first completes the local process step through updateProcessInfo, then posts an
 * OrderOperationEvent on the default EventBus carrying that step's status pair. Arrival and finish
 * then upload delivery info, and their failures go to OrderErrorHandler first.
 */
package app.fenvivex.mytask.presenter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.fenvivex.pojo.ArriveShopResult
import com.velvafen.mobile.fenvivex.pojo.DidFinishResult
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.view.DDToast
import app.base.mvp.BasePresenter
import app.mvp.BaseView
import app.delivery.forcedelivery.DeliveryRouteService
import app.delivery.process.DeliveryProcessManager
import app.freight.report.OrderSubmitter
import app.freight.report.VanApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.RequestBuilder
import app.util3.EventParams
import app.fenvivex.arrive.OrderErrorHandler
import app.fenvivex.mytask.view.OrderDetailView
import org.greenrobot.eventbus.EventBus

@Route(path = "/com/velvafen/mobile/fenvivex/force")
class FenvivexForcePresenter : BasePresenter<OrderDetailView>(), DeliveryRouteService {

    override fun init(context: Context?) {
    }

    /**
     * Builds the request from orderId, imgUrls (which may be null) and deliveryNodeType and
     * returns it without executing it, so the caller decides when to run it.
     */
    override fun queryItems(deliveryNodeType: Int, orderId: Long, imgUrls: List<String>?): RequestBuilder<String> {
        return ApiContainer.getClient().create(VanApi::class.java).commitExceptionPhoto(EventParams.create()
            .put("orderId", orderId)
            .put("imgUrls", imgUrls)
            .put("deliveryNodeType", deliveryNodeType)
            .build())
    }


    /**
     * A null view makes the request fall back to the presenter's attached mvpView; the force
     * fragments call this form.
     */
    fun arriveShop(order: VanOrder, isForceDone: Int) {
        arriveShopWithView(null, order, isForceDone)
    }

    fun arriveShopWithView(view: BaseView?, order: VanOrder, isForceDone: Int) {
        ApiContainer.getClient().create(VanApi::class.java).reportArriveShop(EventParams
            .of("orderId", order.orderId)
            .put("force", isForceDone)
            .build())
            .setRetryCount(2)
            .execute(view ?: mvpView, false,
                true, object : DadaProgressSubscriber<ArriveShopResult>(mvpView) {
                    override fun onDadaSuccess(bean: ArriveShopResult?) {
                        updateProcessInfo(order)
                        // A null orderId becomes 0L in the event and in the upload rather than
                        // failing.
                        val event = OrderOperationEvent(order.orderId
                            ?: 0L, "success")
                        // Listeners receive the status this step produced and the one that
                        // follows; arrival sets 21 and 2.
                        event.orderStatus = 21
                        event.nextStatus = 2
                        EventBus.getDefault().post(event)

                        // Runs after the event is posted; the last argument is 1 here and 2 after
                        // finishing.
                        OrderSubmitter.uploadDeliveryInfo(view
                            ?: mvpView, order.orderId ?: 0L, 1)
                    }

                    override fun onDadaError(error: Throwable?) {
                        super.onDadaError(error)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // When the handler claims the error code, the default failure handling is
                        // skipped and the order detail is shown again; otherwise the base class
                        // handles it.
                        if (!OrderErrorHandler.instance.handleErrorCode(response, order)) {
                            super.onDadaFailure(response)
                        } else {
                            mvpView?.showOrderDetail(order)
                        }
                    }
                })

    }

    fun finishOrder(order: VanOrder, isForceDone: Int) {
        finishOrderWithView(null, order, isForceDone)

    }

    fun finishOrderWithView(view: BaseView?, order: VanOrder, isForceDone: Int) {
        ApiContainer.getClient().create(VanApi::class.java).reportTaskFinished(EventParams
            .of("orderId", order.orderId)
            .put("force", isForceDone)
            .build())
            .setRetryCount(2)
            .execute(view ?: mvpView, false,
                true, object : DadaProgressSubscriber<DidFinishResult>(view ?: mvpView) {
                    override fun onDadaSuccess(bean: DidFinishResult?) {
                        updateProcessInfo(order)

                        val e = OrderOperationEvent(order.orderId
                            ?: 0L, "success")
                        // Finishing sets 4 with a next status of -1, in the same order-event
                        // pattern as arrival.
                        e.orderStatus = 4
                        e.nextStatus = -1
                        EventBus.getDefault().post(e)
                        OrderSubmitter.uploadDeliveryInfo(view
                            ?: mvpView, order.orderId ?: 0L, 2)
                    }

                    override fun onDadaError(error: Throwable?) {
                        super.onDadaError(error)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        if (!OrderErrorHandler.instance.handleErrorCode(response, order)) {
                            super.onDadaFailure(response)
                        } else {
                            mvpView?.showOrderDetail(order)
                        }
                    }
                })
    }

    fun updateProcessInfo(order: VanOrder) {
        // Looks up the process code from the order's process info and id, then completes that
        // step; a null orderId is passed as 0L to both calls.
        DeliveryProcessManager.getInstance().completeProcess(order.orderProcessInfo, DeliveryProcessManager.getInstance().getProcessCode(order.orderProcessInfo, order.orderId
            ?: 0L), order.orderId ?: 0L)
    }

    fun pickUpOrder(order: VanOrder) {
        pickUpOrderWithView(null, order)
    }

    fun pickUpOrderWithView(view: BaseView?, order: VanOrder) {
        ApiContainer.getClient().create(VanApi::class.java).reportTaskFetched(EventParams
            .of("orderId", order.orderId)
            .build())
            .setRetryCount(2)
            .execute(view ?: mvpView, false,
                true, object : DadaProgressSubscriber<String>(mvpView) {
                    override fun onDadaSuccess(c: String?) {
                        updateProcessInfo(order)
                        val e = OrderOperationEvent(order.orderId
                            ?: 0L, "success")
                        e.orderStatus = 3
                        e.nextStatus = 4
                        // Pickup posts 3 then 4 and shows a fixed toast instead of uploading
                        // delivery info.
                        EventBus.getDefault().post(e)
                        DDToast.makeText("取货成功")
                    }

                    override fun onDadaError(error: Throwable?) {
                        super.onDadaError(error)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // There is no OrderErrorHandler check here, so every pickup failure takes
                        // the default handling.
                        super.onDadaFailure(response)
                    }
                })
    }

}
