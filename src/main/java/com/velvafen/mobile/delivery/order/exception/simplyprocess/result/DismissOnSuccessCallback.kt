/*
 * Subscriber for a request that returns a String; on success it dismisses the dialog if one
 * exists, then asks the helper to close.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import android.app.Dialog
import app.net.subscriber.DadaProgressSubscriber
import app.mvp.BaseView
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSubmitGetRestock

class DismissOnSuccessCallback(
    view: BaseView?,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val count: Int,
    private val returnLastParams: List<ExceptionSubmitGetRestock>,
    private val dialog: Dialog?,
) : DadaProgressSubscriber<String>(view) {
    /**
     * The response body is not inspected, so any success closes everything.
     */
    override fun onDadaSuccess(t: String?) {
        dialog?.dismiss()
        helper.closeDefault()
    }
}
