/*
 * Drives a cancel-order screen for an exception report. loadDetail fetches the report detail by
 * reportId and caches it, and cancelOrder then sends the order id, the cached reason id and a
 * cancel type. A countdown timer tells the view when the page may be used. cancelOrder does
 * nothing until a loadDetail call has stored a detail. On success the view is asked to retry, and
 * one error code goes to the view's own error display.
 */
package app.exception.report

import android.os.CountDownTimer
import app.base.mvp.BasePresenter
import app.exception.binding.view.ExceptionReportView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast

class CancelOrderPresenter : BasePresenter<ExceptionReportView>() {

    var reportDetail: ExceptionReportDetail? = null
    var reportId: Long = 0
    var order: Order? = null
    private var countDownTimer: CountDownTimer? = null

    fun cancelOrder(cancelType: Int) {
        if (reportDetail == null) {
            return
        }

        // Precondition: order must already be set by the caller, because only reportDetail is
        // guarded above.
        val params = EventParams.of("orderId", order!!.id)
                .put("cancelReasonId", reportDetail!!.getReasonId())
                .put("cancelType", cancelType)

        ExceptionApiFactory.getProvider()?.queryDirectCancelReasons(params.params)
                ?.executeWithProgress(view, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(resultBody: String?) {
                        DDToast.showToast("订单取消成功")
                        view.onRetry()
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        // Error code "3100008" shows the server message through view.onError, or
                        // an empty string when the message is missing. Every other failure falls
                        // back to the base subscriber's handling.
                        if ("3100008" == response?.getErrorCode()) {
                            view.onError(response?.errorMsg ?: "")
                        } else {
                            super.onDadaFailure(response)
                        }
                    }
                })
    }

    fun loadDetail() {
        ApiContainer.getInstance().deliveryApi.getExceptionReportResult(reportId, null)
                .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportDetail?>(view) {
                    override fun onDadaSuccess(detail: ExceptionReportDetail?) {
                        // This is cached so that cancelOrder can read the reason id. A null detail
                        // clears the cache, which turns cancelOrder into a no-op again.
                        reportDetail = detail
                        view.onDetailLoaded(detail)
                    }
                })
    }

    fun startCountDown(loadTime: Long) {
        // Any running timer is cancelled first, so repeated calls never leave two timers that
        // would each call onPageReady.
        if (countDownTimer != null) countDownTimer!!.cancel()
        // loadTime is in seconds, so 5 gives a 5000 ms timer with 1000 ms ticks. The ticks do
        // nothing and only onFinish acts.
        countDownTimer = object : CountDownTimer(loadTime * 1000, 1000) {

            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                view.onPageReady()
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Stops a pending timer so that onPageReady is not delivered. It is a no-op when no timer was
     * started.
     */
    fun stopCountDown() {
        if (countDownTimer != null)
            countDownTimer!!.cancel()
    }
}
