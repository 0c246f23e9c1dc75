/*
 * Refreshes the take-goods photo step, and for orders whose delivery process code is 3190 it first
 * calls the order API's preFetch before showing the submit guide; all other orders use the
 * G6TakeGoodsPhotoPresenter refresh. isCustomerPayPending picks the path. The preFetch callbacks
 * then show the guide on success, open WaitCustomerPayActivity on error code 11352501, or log
 * other failures and errors under event 1106429. setupActionText fills the guide title and hint
 * from string resources and shows the presenter's order.
 */
package com.velvafen.mobile.delivery.order.operation.presenter

import android.app.Activity
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.waitcustomerpay.WaitCustomerPayActivity
import com.velvafen.mobile.delivery.pojo.v2.Order
import androidx.lifecycle.LifecycleOwner as l_2
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.delivery.process.DeliveryProcessManager
import app.util3.AppContextHolder
import app.util3.EventParams

class G20TakeGoodsPhotoPresenter(owner: l_2, bundle: Bundle) : G6TakeGoodsPhotoPresenter(owner, bundle) {

    /**
     * The preFetch path is taken only when isCustomerPayPending returns true; every other order
     * goes through the inherited refresh unchanged.
     */
    override fun refreshOrder(activity: Activity, order: Order) {

        if (!isCustomerPayPending(order)) {
            super.refreshOrder(activity, order)
            return
        }

        val orderId = order.id
        // A non-positive id ends the refresh here, with no request sent and no change to the view.
        if (orderId <= 0) {
            return
        }

        val event = EventParams.factory.of("orderId", orderId).params
        ApiContainer.getInstance().getOrderApi().preFetch(event)
            .execute(view, object : ProgressSubscriber<JSONObject>(view) {
                override fun onDadaSuccess(data: JSONObject?) {
                    view.showGuideSubmit(order)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // the order still waits for the customer to pay
                    if (response?.errorCode == "11352501") {
                        activity.startActivity(WaitCustomerPayActivity.createIntent(activity, order))
                        activity.finish()
                    } else {
                        // Other failures get the subscriber's default failure handling first, then
                        // a log with the order id and the response's code and message; a null
                        // response logs null for both.
                        super.onDadaFailure(response)
                        AppLogSender.sendLogNew(
                            1106429,
                            EventParams.factory
                                .empty()
                                .put("orderId", orderId)
                                .put("errorCode", response?.errorCode)
                                .put("errorMsg", response?.errorMsg).params
                        )
                    }
                }

                // Errors log the order id and the exception message under the same event id as
                // failures, but without an errorCode key.
                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    AppLogSender.sendLogNew(
                        1106429,
                        EventParams.factory
                            .empty()
                            .put("orderId", orderId)
                            .put("errorMsg", e?.message).params
                    )
                }
            })
    }

    override fun setupActionText() {
        view.showGuideTitle(AppContextHolder.getContext().getString(R.string.fetch_by_take_goods))
        view.showGuideHint(AppContextHolder.getContext().getString(R.string.make_fetch))
        // The guide text is set to null, while detail and order both come from the presenter's
        // order field rather than from a parameter.
        view.showGuideText(null)
        view.showGuideDetail(order)
        view.showGuideOrder(order)
    }

    /**
     * Returns false for a null order or one without order_process_info; otherwise it compares the
     * code that DeliveryProcessManager derives from the process info and order id against 3190.
     */
    fun isCustomerPayPending(currentOrder: Order?): Boolean {
        if (currentOrder == null || currentOrder.order_process_info == null)
            return false
        return DeliveryProcessManager.getInstance().getProcessCode(
            currentOrder.order_process_info,
            currentOrder.id
        ) == 3190
    }

    companion object
}
