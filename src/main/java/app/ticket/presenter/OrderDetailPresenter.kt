/*
 * Loads order details or ticket details for a TicketLoadedView and passes on the result. loadOrder
 * picks one of two REST clients based on DetailPageGate. On success it hands the Order to
 * ExceptionScanLauncher.routeToOrder. On failure it runs the base failure handling and then shows
 * the demotion dialog. loadTicketDetail passes the TicketDetail straight to the view's
 * onTicketLoaded.
 */
package app.ticket.presenter

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import k.i.g.f.m.ticket.TicketLoadedView
import app.order.detail.hint.ExceptionScanLauncher
import app.order.status.DetailPageGate
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.ticket.TicketDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

class OrderDetailPresenter : BasePresenter<TicketLoadedView>() {

    fun loadOrder(orderId: Long) {
        // Both branches send the order id, user id, work mode and new-process flag, but only the
        // V2 client also gets GrayscaleUtil.isAlwaysAvailable(), so a parameter change has to be
        // made in both calls.
        val request = if (DetailPageGate.isFeatureAllowed()) {
            ApiContainer.getInstance().getRestClientDeliveryV2().getOrderDetail(
                orderId,
                Transporter.getUserId(),
                WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled(),
                GrayscaleUtil.isAlwaysAvailable()
            )
        } else {
            ApiContainer.getInstance().getRestClient().getOrderDetail(
                orderId,
                Transporter.getUserId(),
                WorkModeUtils.getCurrentWorkMode(),
                GrayscaleUtil.isNewProcessEnabled()
            )
        }

        // The request is bound to the view, and the progress subscriber also takes the view, so
        // the presenter keeps no state of its own between calls.
        request.execute(view, object : DadaProgressSubscriber<Order>(view) {
            override fun onDadaSuccess(data: Order) {
                // Routing starts with null as the first argument and -1 as the last, with the
                // fetched order in between.
                ExceptionScanLauncher.routeToOrder(null, data, -1)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                // The super call comes first, so the base failure handling runs before the
                // demotion dialog is shown for the response's error code.
                super.onDadaFailure(response)
                MainProcessManager.instance.showDemotionDialog(response!!.errorCode, null)
            }
        })
    }

    fun loadTicketDetail(orderId: Long) {
        ApiContainer.getInstance().getRestClient().getTicketDetail(orderId)
            .execute(view, object : DadaProgressSubscriber<TicketDetail>(view) {
                override fun onDadaSuccess(data: TicketDetail?) {
                    // The qualified receiver reaches the presenter's view from inside the
                    // anonymous subscriber; data may be null and is passed on unchanged.
                    this@OrderDetailPresenter.view.onTicketLoaded(data)
                }
            })
    }
}
