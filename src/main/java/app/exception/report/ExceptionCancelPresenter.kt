/*
 * Loads an exception report's detail by reportId and then cancels the order using that detail's
 * reason id. loadDetail has to succeed first, because cancelOrder does nothing while detail is
 * null. Results and errors go back to the RetryableDetailView.
 */
package app.exception.report

import app.exception.binding.view.RetryableDetailView
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionCancelPresenter : BasePresenter<RetryableDetailView>() {

    /**
     * Both ids are set by the caller before loadDetail or cancelOrder runs, and they stay 0
     * otherwise.
     */
    var orderId: Long = 0
    var reportId: Long = 0
    var detail: ExceptionReportDetail? = null

    fun loadDetail() {
        ApiContainer
                .getInstance()
                .deliveryApi
                .getExceptionReportResult(reportId, null)
                .execute(
                        view,
                        object : DadaProgressSubscriber<ExceptionReportDetail>(view) {
                            override fun onDadaSuccess(t: ExceptionReportDetail?) {
                                // Cached so cancelOrder can read reasonId; a null body leaves
                                // detail null, which keeps cancelOrder a no-op.
                                detail = t
                                view.onDetailLoaded(t)
                            }

                        })
    }

    fun cancelOrder(type: Int) {
        if (detail == null)
            return
        val params = EventParams.factory
                .of("orderId", orderId)
                .put("cancelReasonId", detail!!.reasonId)
                .put("cancelType", type)
                .build()

        // The provider and the call are both null-checked, so if either is null no request is sent
        // and the view gets no callback.
        ExceptionApiFactory.getProvider()?.queryDirectCancelReasons(params)?.execute(
                view,
                object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(details: String?) {

                        DDToast.showShort("订单取消成功")
                        view.onRetry()
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // Only this one error code is shown through view.onError with its message;
                        // every other failure falls back to the default handling.
                        if ("3100008" == response?.errorCode)
                            view.onError(response.errorMsg ?: "")
                        else
                            super.onDadaFailure(response)
                    }
                })
    }
}
