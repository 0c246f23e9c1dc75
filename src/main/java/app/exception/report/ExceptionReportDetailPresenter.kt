/*
 * Keeps an order id, a report id and the loaded report detail, and uses them to fetch the detail
 * and to cancel the order. Callers set the ids first. loadDetail then fetches by reportId, stores
 * the result and hands it to the view. cancelOrderByType only sends a request once a detail is
 * stored, because it takes the cancel reason id from that detail.
 */
package app.exception.report

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import app.exception.binding.view.ExceptionReportRetryView
import app.base.mvp.BasePresenter
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams

/**
 * 异常上报详情 P 层
 */
class ExceptionReportDetailPresenter : BasePresenter<ExceptionReportRetryView>() {

    /**
     * Zero until setOrderId is called, and sent unchanged in the cancel request.
     */
    private var orderId: Long = 0
    private var reportId: Long = 0
    /**
     * Null until loadDetail succeeds or setDetail is called; cancelOrderByType needs it non-null.
     */
    private var detail: ExceptionReportDetail? = null

    fun cancelOrderByType(cancelType: Int) {
        // With no stored detail this returns silently and no request is made.
        detail?.let { d ->
            val params = EventParams.factory.of("orderId", orderId)
                .put("cancelReasonId", d.reasonId)
                .put("cancelType", cancelType)
                .getParams()
            // If the provider is null, the safe call skips the request, so no toast or callback
            // follows.
            val apiCall = ExceptionApiFactory.getProvider()?.queryDirectCancelReasons(params)
            apiCall?.execute(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(t: String?) {
                    DDToast.showText("订单取消成功")
                    view.onRetry()
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    // Only this error code is shown through view.onError, using the server message
                    // or an empty string; every other failure falls back to the subscriber's
                    // default handling.
                    if ("3100008" == apiResponse?.getErrorCode()) {
                        view.onError(apiResponse.getErrorMsg() ?: "")
                    } else {
                        super.onDadaFailure(apiResponse)
                    }
                }
            })
        }
    }

    fun loadDetail() {
        // Uses reportId, so setReportId must run first; otherwise the request goes out with 0.
        val apiCall = ApiContainer.getInstance().deliveryApi.getExceptionReportResult(reportId, null)
        apiCall.execute(view, object : DadaProgressSubscriber<ExceptionReportDetail>(view) {
            override fun onDadaSuccess(d: ExceptionReportDetail?) {
                // The detail is stored before the view is told, so a cancel started from
                // onDetailLoaded already sees it; a null response clears any earlier detail.
                setDetail(d)
                view.onDetailLoaded(d)
            }
        })
    }

    /** Setter for orderId field */
    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    /** Setter for detail field */
    fun setDetail(detail: ExceptionReportDetail?) {
        this.detail = detail
    }

    /** Setter for reportId field */
    fun setReportId(reportId: Long) {
        this.reportId = reportId
    }
}
