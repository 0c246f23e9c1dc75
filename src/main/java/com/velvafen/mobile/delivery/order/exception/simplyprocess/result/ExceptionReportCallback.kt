/*
 * Subscriber for the exception report request that sets the shared finished flag on success,
 * completion, error and failure. A caller holding the same BooleanRef can therefore tell that the
 * request has ended. A non-null result is handed to the optional onResult. Failure with either of
 * two error codes resets the grayscale state and closes the page.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.mvp.BaseView
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import kotlin.jvm.internal.Ref

/**
 * 上报回调
 */
class ExceptionReportCallback(
    private val finished: Ref.BooleanRef,
    private val view: BaseView,
    hold: BaseView,
    private val helper: NewExceptionResultHelper,
    private val orderId: Long,
    private val isFromFinish: Boolean,
    private val text: String,
    private val onResult: ((ExceptionReportResult) -> Unit)?
) : DadaProgressSubscriber<ExceptionReportResult>(hold) {
    
    override fun onDadaSuccess(result: ExceptionReportResult?) {
        finished.element = true
        // A null result leaves onResult uncalled, although the flag is already set.
        result?.let { onResult?.invoke(it) }
    }
    
    override fun onComplete() {
        super.onComplete()
        if (!finished.element) finished.element = true
    }
    
    
    override fun onDadaError(t: Throwable?) {
        super.onDadaError(t)
        finished.element = true
    }
    
    override fun onDadaFailure(response: ApiResponse<*>?) {
        super.onDadaFailure(response)
        finished.element = true
        // The branch matches only the string codes 11382001 and 11382000, and a null response
        // skips it. Base failure handling has already run by this point.
        if (response?.errorCode == "11382001" || response?.errorCode == "11382000") {
            // 重置灰度状态并刷新订单
            GrayscaleUtil.resetGrayscale()
            helper.closePage()
        }
    }
}
