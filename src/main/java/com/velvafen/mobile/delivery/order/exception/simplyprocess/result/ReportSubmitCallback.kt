/*
 * Subscriber for the report submission. Success closes the page with false and then runs the
 * optional onSuccess callback. Failure with code 170000 goes to the shared OrderErrorHandler, and
 * every other failure goes to the base subscriber.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.app.Activity
import app.mvp.BaseView
import app.net.subscriber.DadaProgressSubscriber
import app.order.barcode.OrderErrorHandler
import com.velvafen.basic.module.pojo.network.ApiResponse

/**
 * 提交成功后刷新订单状态，170000 错误交由统一处理
 */
class ReportSubmitCallback(
    private val view: BaseView,
    hold: BaseView,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val taskId: Long,
    private val text: String,
    private val onSuccess: (() -> Unit)?
) : DadaProgressSubscriber<String>(hold) {
    
    override fun onDadaSuccess(t: String?) {
        helper.closePage(false)
        onSuccess?.invoke()
    }
    
    
    override fun onDadaFailure(response: ApiResponse<*>?) {
        if ("170000" == response?.errorCode) {
            // view is passed as an Activity only if it is one, and as null otherwise. If get
            // returns null, nothing handles the error.
            OrderErrorHandler.get()?.handleApiError(
                view as? Activity,
                response, null, null
            )
        } else {
            super.onDadaFailure(response)
        }
    }
}
