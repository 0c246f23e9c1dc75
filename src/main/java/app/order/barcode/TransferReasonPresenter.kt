/*
 * Submits a request to transfer an order to the hall. The request carries the chosen reason,
 * free-text content, fee amount id and report id. Success calls showSimple on the view, and
 * failures use the default subscriber handling.
 */
package app.order.barcode

import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import k.i.g.f.w.p.delivery.SimpleView

class TransferReasonPresenter : BasePresenter<SimpleView>() {

    fun submitTransferReason(orderId: Long, transferReasonId: Int?, transferReasonContent: String?, transferFeeAmountId: Int?, reportId: String?) {
        // Nullable arguments are put into the params as given, with no filtering of null values
        // here.
        val params = EventParams.factory
            .of("orderId", orderId)
            .put("transferReasonId", transferReasonId)
            .put("transferReasonContent", transferReasonContent)
            .put("transferFeeAmountId", transferFeeAmountId)
            .put("reportId", reportId)
            .getParams()
        ApiContainer
            .getInstance()
            .getRestClient()
            .applyTransferToHall(params)
            .execute(getMvpView(), object : DadaProgressSubscriber<String?>(getMvpView()) {
                // The returned string is ignored; only completion matters to the view.
                override fun onDadaSuccess(bean: String?) {
                    getMvpView().showSimple()
                }

                override fun onDadaError(error: Throwable?) {
                    // These overrides add nothing beyond the default error and failure handling.
                    super.onDadaError(error)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
            })
    }

}
