/*
 * Submits a pickup code typed in for an order and shows the call button only when the server
 * accepts it. The order and goodInfo fields must be filled in before submitFetchCode runs, because
 * the request is built from them. Every outcome is logged under one event id with a success or
 * fail result, and the button is hidden on errors and failures.
 */
package app.delivery.view

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.pickupcode.PickupCodeGoodInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class PickupCodeSubmitter : BasePresenter<DeliveryView>() {

    /**
     * Read when submitFetchCode runs, not when it is set, so the latest assignment is the one
     * sent.
     */
    var order: Order? = null
    var goodInfo: PickupCodeGoodInfo? = null

    /**
     * A null order or an id of zero or less hides the call button and sends nothing. For example,
     * an order with id 0 never reaches verifyPickupCode.
     */
    fun submitFetchCode(fetchCode: String) {
        val orderId = order?.id ?: 0L
        if (orderId <= 0) {
            getView()?.setCallButtonVisible(false)
            return
        }

        val params = EventParams.empty()
            .put("orderId", orderId)
            .put("fetchCode", fetchCode)
            .put("goodInfo", goodInfo)
            .params

        ApiContainer.getInstance().orderApi().verifyPickupCode(params).execute(getView(), object : DadaProgressSubscriber<JSONObject?>(
            getView()
        ) {
            override fun onDadaSuccess(json: JSONObject?) {
                AppLogSender.sendLogNew(
                    1106428,
                    EventParams.empty()
                        .put("orderId", orderId).put("fetchCode", fetchCode)
                        .put("result", "success").params
                )
                // The view is looked up again when the response arrives, so a view detached in the
                // meantime is skipped through the null-safe call.
                this@PickupCodeSubmitter.getView()?.setCallButtonVisible(true)
            }

            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                AppLogSender.sendLogNew(
                    1106428,
                    EventParams.empty()
                        .put("orderId", orderId).put("fetchCode", fetchCode)
                        .put("result", "fail").put("errorMsg", e?.message).params
                )
                // A thrown error and a server-side failure both leave the button hidden, so only a
                // verified code ever shows it.
                this@PickupCodeSubmitter.getView()?.setCallButtonVisible(false)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                AppLogSender.sendLogNew(
                    1106428,
                    EventParams.empty()
                        .put("orderId", orderId).put("fetchCode", fetchCode)
                        .put("result", "fail").put("errorCode", response?.errorCode)
                        .put("errorMsg", response?.errorMsg).params
                )
                this@PickupCodeSubmitter.getView()?.setCallButtonVisible(false)
            }
        })
    }
}
