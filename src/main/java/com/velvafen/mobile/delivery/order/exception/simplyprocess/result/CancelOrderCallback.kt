/*
 * Handles the result of the cancel-order request. Success shows a toast, dismisses the cancel
 * dialog through the helper and closes the page with true. A failure with code 3100008 opens the
 * helper's cancel-fail dialog, and every other failure goes to the base subscriber.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.mvp.BaseView
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast

/**
 * cancelOrder 成功/错误回调
 */
class CancelOrderCallback(
    private val view: BaseView,
    hold: BaseView,
    private val helper: NewExceptionResultHelper,
    private val order: Order,
    private val taskId: Long,
    private val cancelType: Int
) : DadaProgressSubscriber<String>(hold) {
    
    override fun onDadaSuccess(t: String?) {
        DDToast.showToast("订单取消成功")
        helper.dismissCancelOrderDialog()
        helper.closePage(true)
    }
    
    override fun onDadaFailure(response: ApiResponse<*>?) {
        val code = response?.errorCode
        // The constant is on the left of the string comparison, so a null response or null code
        // takes the else branch.
        if ("3100008" == code) {
            helper.showCancelFailDialog(response?.errorMsg ?: "")
        } else {
            super.onDadaFailure(response)
        }
    }
}
