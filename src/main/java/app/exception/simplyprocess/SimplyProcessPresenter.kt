/*
 * Loads the result of an exception report and drives the timed refresh of its bottom buttons.
 * After a successful load, startCountdown stamps each button with an absolute end time on the
 * elapsed-realtime clock. It then starts a TransferOrderTimer that refreshes the page on each tick
 * until both end times have passed. Every response path stops the running timer first, so an
 * earlier countdown never outlives a new result. onDestroy stops the timer as well. reportResult
 * keeps the last non-null result.
 */
package app.exception.simplyprocess

import android.os.SystemClock
import app.common.permission.TransferOrderTimer
import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSimplyProcessBottomButton
import com.velvafen.mobile.delivery.pojo.exception.ExceptionSimplyProcessBottomButtonInfo
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.pelbeza.commons.tools.DevUtil

class SimplyProcessPresenter : BasePresenter<ExceptionReportView>() {

    var reportResult: ExceptionReportResult? = null
        private set
    /**
     * The timer is created lazily on the first countdown and then reused for later ones. It stays
     * null if no button ever has a countdown.
     */
    private var countdownHelper: TransferOrderTimer? = null

    fun loadReportResult(reportId: Long) {
        val params = EventParams.factory.of("reportId", reportId)
        ApiContainer.getInstance()
                .restClientDeliveryV3_0
                .getExceptionReportResult(params.params)
                .subscribe(view, object : DadaProgressSubscriber<ExceptionReportResult>(view) {
                    var resultHandled: Boolean = false

                    // On success the old timer is stopped, the result is stored, and the countdown
                    // is restarted from this result's buttons before the view renders it. A null
                    // body counts as empty data.
                    override fun onDadaSuccess(result: ExceptionReportResult?) {
                        resultHandled = true
                        countdownHelper?.stop()
                        if (result != null) {
                            reportResult = result
                            startCountdown(reportResult?.button)

                            view.showReportResult(result)
                        } else {
                            view.showRequestError(ExceptionRequestErrorType.EMPTY_DATA)
                        }
                    }

                    override fun onComplete() {
                        super.onComplete()

                        if (!resultHandled) {
                            resultHandled = true
                            countdownHelper?.stop()

                            view.showRequestError(ExceptionRequestErrorType.EMPTY_DATA)
                        }
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        resultHandled = true
                        countdownHelper?.stop()
                        view.showRequestError(ExceptionRequestErrorType.NET_ERROR)
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        super.onDadaFailure(response)
                        resultHandled = true
                        countdownHelper?.stop()

                        view.showRequestError(ExceptionRequestErrorType.NET_ERROR)
                        // Failure code 11382001 or 11382000 also resets the grayscale state and
                        // sends the user back to the report page, after the error is shown.
                        if (response?.errorCode == "11382001" || response?.errorCode == "11382000") {
                            GrayscaleUtil.resetGrayscale()
                            view.backToReportPage(false, true)
                        }
                    }
                })
    }

    /**
     * Both end times are taken from the same now, so the primary and secondary buttons count down
     * from one moment.
     */
    fun startCountdown(button: ExceptionSimplyProcessBottomButton?) {
        val now = SystemClock.elapsedRealtime()
        var isNeedCountdown = applyCountdown(now, button?.primary)
        // The call comes before the OR so it always runs. With isNeedCountdown first,
        // short-circuiting would skip the secondary button whenever the primary one needs a
        // countdown, and its end time would never be set.
        isNeedCountdown = applyCountdown(now, button?.secondary) || isNeedCountdown

        DevUtil.d("TAGG", "performCountdownIfNeed isNeedCountdown = $isNeedCountdown")
        if (isNeedCountdown) {
            if (countdownHelper == null) {
                countdownHelper = TransferOrderTimer()
            }
            // Stopping before adding the listener and starting again means a reused timer restarts
            // cleanly for the new buttons.
            countdownHelper?.stop()
            countdownHelper?.addActionListener(object : TransferOrderTimer.TransferActionListener {
                override fun onAction() {
                    (view as? ExceptionRefreshable)?.refreshPage()
                    // Stop ticking once both countdowns have run out
                    val current = SystemClock.elapsedRealtime()
                    // A button without countdown info counts as ending at 0, which is always
                    // passed. So ticking stops once the later of the two real end times has been
                    // passed.
                    if (current > (button?.primary?.endTime ?: 0L)) {
                        if (current > (button?.secondary?.endTime ?: 0L)) {
                            countdownHelper?.stop()
                        }
                    }
                }
            })
            countdownHelper?.start()
        }
    }

    /**
     * The end time is now plus the seconds in milliseconds. For example, now = 10000 and
     * countDownSec = 5 give endTime = 15000 and a return of true. A null, zero or negative value
     * sets endTime to 0 and returns false.
     */
    fun applyCountdown(now: Long, info: ExceptionSimplyProcessBottomButtonInfo?): Boolean {
        val seconds = info?.countDownSec
        return if (info != null && seconds != null && seconds > 0) {
            info.endTime = now + seconds * 1000
            true
        } else {
            info?.endTime = 0
            false
        }
    }

    /**
     * Stops the timer when the presenter is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownHelper?.stop()
    }
}
