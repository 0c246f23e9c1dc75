/*
 * Drives the refusal of a weakly assigned order. checkWeakAssignRefuse calls a pre-check endpoint.
 * If that returns alerts, they go to handleAlertItems; if it returns no alerts, an error, or any
 * failure other than code 20017, control falls through to loadRefusePreCheck. That method sends
 * the refusal, updates the countdown, may submit satisfaction feedback and hands any returned
 * alerts to handleAlertItems. handleAlertItems orders the alerts and sends each to the view or to
 * a dialog. fetchRefusePreCheck handles timeouts and reports through the same countdown and alert
 * path. Every network method returns early if the transporter is not logged in or the order id is
 * null.
 */
package app.delivery.order.weakassign.refuse

import android.annotation.SuppressLint
import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.config.ConfigKeys
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.detail.view.pop.SatisfactionScene
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.AlertItem
import com.velvafen.mobile.delivery.pojo.WeakAssignRefusePreResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.view.DDToast

/**
 * 拒绝派单预检查 Presenter
 */
open class WeakAssignRefusePresenter : BasePresenter<WeakAssignView>() {

    /**
     * Evaluated once, when the presenter is created, so later changes to the flag are not seen.
     */
    val grayscaleEnabled: Boolean = GrayscaleUtil.isOrderDetailListV2Gray(true)

    fun maybeShowSyroTia(scene: SatisfactionScene, orderId: Long, orders: List<Order>?) {
        // Feedback is sent only when the cache switch is on and at least one order is given; null
        // orders skip it.
        if (!SyroTiaUtil.isAcceptWayCacheEnabled()) return
        if (orders == null || orders.isEmpty()) return
        SyroTiaUtil.submitAcceptWayFeedback(scene, orderId, orders, null)
    }

    @SuppressLint("CheckResult")
    fun checkWeakAssignRefuse(orderId: Long?, orders: List<Order>?) {
        if (!Transporter.isLogin()) return
        orderId ?: return
        ApiContainer.getInstance().restClientDeliveryV1_0.preCheckWeakAssignRefuse(orderId)
            .subscribe(view, object : DadaProgressSubscriber<WeakAssignRefusePreResult>(view) {
                override fun onDadaSuccess(data: WeakAssignRefusePreResult?) {
                    data ?: return
                    val alertItems = data.alertItems
                    // A null or empty alert list means there is nothing to confirm, so the refusal
                    // goes ahead at once.
                    if (alertItems.isNullOrEmpty()) {
                        loadRefusePreCheck(orderId, orders)
                    } else {
                        handleAlertItems(data, orderId)
                    }
                }

                // A network error does not block the refusal; it proceeds as if the pre-check had
                // passed.
                override fun onDadaError(error: Throwable) {
                    loadRefusePreCheck(orderId, orders)
                }

                override fun onDadaFailure(result: ApiResponse<*>?) {
                    if (result != null) {
                        val code = result.errorCode
                        // Error code 20017 shows the server's message and stops the flow; any
                        // other failure, or a null result, continues to the refusal.
                        if ("20017" == code) {
                            DDToast.showShort(result.errorMsg)
                            return
                        }
                    }
                    loadRefusePreCheck(orderId, orders)
                }
            })
    }

    fun handleAlertItems(data: WeakAssignRefusePreResult, orderId: Long?) {
        val alertItems = data.alertItems ?: return
        val alerts = alertItems.toMutableList()
        // When other alerts are present, the closePush alert moves to the front so the view
        // dismisses it before the rest are shown. Example: [refusePreCheck, closePush] becomes
        // [closePush, refusePreCheck].
        val closePushAlert = alerts.find { "closePush" == it.businessType }
        if (alerts.size > 1 && closePushAlert != null) {
            alerts.remove(closePushAlert)
            alerts.add(0, closePushAlert)
        }
        for (alert in alerts) {
            // Items with a null businessType are skipped, and unknown types match no branch and do
            // nothing.
            val type = alert.businessType ?: continue
            when (type) {
                "refusePreCheck" -> view?.showAlert(orderId, alert)
                "closePush" -> view?.dismissAlert(alert)
                "autoAccept" -> WeakAssignmentDialogs.showAutoAcceptDialog(alert)
                "missOrder" -> WeakAssignmentDialogs.showTipDialog(alert)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun fetchRefusePreCheck(orderId: Long?) {
        if (!Transporter.isLogin()) return
        orderId ?: return
        // The countdown is updated on success, error and failure alike; alerts are handled only
        // when a successful call returns a non-null body.
        ApiContainer.getInstance().restClientDeliveryV1_0.processWeakAssignTimeout(orderId)
            .subscribe(view, false, false, object : DadaApiSubscriber<WeakAssignRefusePreResult>() {
                override fun onDadaSuccess(data: WeakAssignRefusePreResult?) {
                    data ?: return
                    view?.updateCountdown(orderId)
                    handleAlertItems(data, orderId)
                }

                override fun onDadaError(error: Throwable?) {
                    view?.updateCountdown(orderId)
                }

                override fun onDadaFailure(result: ApiResponse<*>?) {
                    view?.updateCountdown(orderId)
                }
            })
    }

    @SuppressLint("CheckResult")
    fun loadRefusePreCheck(orderId: Long?, orders: List<Order>?) {
        if (!Transporter.isLogin()) return
        orderId ?: return
        // The config switch chooses the V2 endpoint, which takes a taskId parameter map, or the V1
        // endpoint, which takes the order id directly.
        val observable = if (ConfigKeys.isNewBatchApiOpen()) {
            val params = EventParams.of("taskId", orderId).params
            ApiContainer.getInstance().restClientDeliveryV2_0.refuseWeakAssign(params)
        } else {
            ApiContainer.getInstance().restClientDeliveryV1_0.refuseWeakAssign(orderId)
        }
        observable.subscribe(view, object : DadaProgressSubscriber<WeakAssignRefusePreResult>(view) {
            // Only success is overridden here, so errors and failures are left to
            // DadaProgressSubscriber's own handling.
            override fun onDadaSuccess(data: WeakAssignRefusePreResult?) {
                data ?: return
                view?.updateCountdown(orderId)
                // The order is the countdown first, then the satisfaction feedback, then the
                // alerts.
                maybeShowSyroTia(SatisfactionScene.WEAK_ASSIGN_REFUSE, orderId, orders)
                handleAlertItems(data, orderId)
            }
        })
    }

    companion object

    interface Callback2 {
        fun run()
    }
}
