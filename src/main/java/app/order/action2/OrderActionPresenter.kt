/*
 * Presenter for an order screen. It loads an order from the network, keeps it in order, and
 * reports results to its OrderStatusView. Several actions read order!!, so loadOrderById,
 * fetchOrder or a direct assignment must set it first or they throw. Accepting an order runs
 * showActionDialog, then the view's confirmOrder callback, then sendOrderRequest, then
 * reloadOrderWithNotice. That last step refetches the detail, posts RefreshNewOrderDetailItemEvent
 * and asks the view to refresh. Failed loads finish the host activity, and checkComment asks the
 * server whether to show a comment entry.
 */
package app.order.action2

import android.app.Activity
import android.text.TextUtils
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent
import com.velvafen.mobile.delivery.pojo.CommentCheckInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import app.net.subscriber.DadaProgressSubscriber
import app.net.subscriber.LegacyApiSubscriber
import app.common.permission.WorkModeUtils
import app.net.api.ApiContainer
import land.api.LandApiService
import land.order.callrecord.view.OrderStatusView
import app.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

class OrderActionPresenter : BasePresenter<OrderStatusView>() {
    var order: Order? = null
    /**
     * This is set only once the server says to show the comment entry and gives a button name.
     * After that, checkComment asks again only while order_status is 4.
     */
    private var commentChecked = false //是否进行了评论状态的校验

    fun sendOrderRequest() {
        // With no order this returns silently, unlike the methods below that use order!!.
        val order = order ?: return
        ApiContainer.getInstance().createApi(LandApiService::class.java).apply {
            val params = mapOf("orderId" to order.id)
            // On success the order is fetched again rather than patched locally, so the screen
            // shows the server's new state.
            recycleSelfOrder(params).request(
                getView(), object : DadaProgressSubscriber<String>(getView()) {
                    override fun onDadaSuccess(t: String?) {
                        reloadOrderWithNotice()
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        super.onDadaFailure(apiResponse)
                    }
                }
            )
        }
    }

    fun fetchOrderStatus() {
        // order!! throws NullPointerException if no order has been set yet.
        ApiContainer.getInstance().getLandDeliveryApi().getAccurateFetchTime(order!!.id)
            .request(
                getView(), object : DadaProgressSubscriber<String>(getView()) {
                    override fun onDadaSuccess(result: String) {
                        getView().hideProgress()
                        DDToast.showMessage(result)
                    }
                }
            )
    }

    fun checkComment() {
        // Example: once the check has been shown, status 3 returns here, while status 4 asks
        // again.
        if (commentChecked && order!!.order_status != 4) return
        // Ids of 0 or below are never sent.
        if (order!!.id <= 0) return
        ApiContainer.getInstance().getDeliveryApi().checkCommentAllowed(order!!.id).request(
            view, object : LegacyApiSubscriber<CommentCheckInfo?>() {
                override fun onSuccess(info: CommentCheckInfo?) {
                    if (info != null) {
                        // Both conditions must hold. Otherwise nothing is shown and the flag stays
                        // false, so the next call checks again.
                        if (info.isShowCommentInfo && !TextUtils.isEmpty(info.button_name)) {
                            commentChecked = true
                            view.showCommentCheck(info, order!!.id)
                        }
                    }
                }
            }
        )
    }

    fun loadOrderById(orderId: Long) {
        val api = ApiContainer.getInstance().createApi(LandApiService::class.java) as LandApiService
        api.getNewdaOrderDetail(orderId).request(
            view, object : DadaProgressSubscriber<Order>(view) {
                override fun onDadaSuccess(order1: Order) {
                    //重置订单状态
                    order1.order_status = -1
                    order = order1
                    if (order != null) {
                        view.showOrder(order!!)
                    }
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    super.onDadaFailure(apiResponse)
                    (view as Activity).finish()
                }
            }
        )
    }

    fun fetchOrder(id: Long) {
        // This makes the same detail request as refreshOrder but takes the id as an argument, so
        // it works before order is set.
        ApiContainer.getInstance().getDeliveryApi().getOrderDetail(
            id, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), false
        ).request(
            view, object : DadaProgressSubscriber<Order>(view) {
                override fun onDadaSuccess(order1: Order) {
                    order = order1
                    if (order != null) {
                        view.showOrder(order!!)
                    }
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    super.onDadaFailure(apiResponse)
                    (view as Activity).finish()
                }
            }
        )
    }

    fun refreshOrder() {
        ApiContainer.getInstance().getDeliveryApi().getOrderDetail(
            order!!.id, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), false
        ).request(
            view, object : DadaProgressSubscriber<Order>(view) {
                override fun onDadaSuccess(order1: Order) {
                    order = order1
                    // Listeners on the default EventBus receive the new order. Unlike
                    // reloadOrderWithNotice, the view is not asked to redraw.
                    EventBus.getDefault().post(RefreshNewOrderDetailItemEvent(order))
                    view.hideProgress()
                }
            }
        )
    }

    fun reloadOrderWithNotice() {
        ApiContainer.getInstance().getDeliveryApi().getOrderDetail(
            order!!.id, Transporter.getUserId(), WorkModeUtils.getCurrentWorkMode(), false
        ).request(
            view, object : DadaProgressSubscriber<Order>(view) {
                override fun onDadaSuccess(order1: Order) {
                    order = order1
                    EventBus.getDefault().post(RefreshNewOrderDetailItemEvent(order))
                    view.hideProgress()
                    // The view redraws after the event is posted, so the other screens and this
                    // one end up on the same order.
                    view.refreshOrder()
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    super.onDadaFailure(apiResponse)
                }
            }
        )
    }

    fun rejectOrder() {
        val api = ApiContainer.getInstance().createApi(LandApiService::class.java) as LandApiService
        // On success this shows a confirmation toast and closes the view.
        api.rejectAppointOrder(Transporter.getUserId(), order!!.id).request(
            view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(t: String?) {
                    DDToast.showMessage("拒绝成功！")
                    view.finish()
                }
            }
        )
    }

    fun showActionDialog() {
        if (order == null) return
        // The confirm callback runs sendOrderRequest, which reads order again at that moment and
        // does nothing if it has been cleared.
        view.confirmOrder(
            order!!
        ) { sendOrderRequest() }
    }
}
