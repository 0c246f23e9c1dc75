/*
 * Sends a typed pickup code with the order id to the server and turns the answer into whether the
 * attached PageRefreshable view may swipe. Success enables swiping only when the response holds
 * passed as true; errors and failures run the base handling first and then disable it.
 */
package app.delivery.swipe

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.base.mvp.BasePresenter

class FetchCodeVerifier : BasePresenter<PageRefreshable>() {

    fun verifyFetchCode(fetchCode: String, order: Order) {
        val params = EventParams.factory.of("inputFetchCode", fetchCode)
            .put("orderId", order.id)

        ApiContainer.getInstance().apiService.verifyFetchCode(params.params)
            .subscribe(
                view,
                object : DadaProgressSubscriber<JSONObject?>(view, false) {
                    override fun onDadaSuccess(response: JSONObject?) {
                        // runCatching turns a missing or unreadable passed field into null, and
                        // the comparison with true maps both null and false to disabled.
                        val isPassed = runCatching { response?.getBoolean("passed") }.getOrNull() == true
                        view?.setSwipeEnabled(isPassed)
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        view?.setSwipeEnabled(false)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        view?.setSwipeEnabled(false)
                    }
                })
    }
}
