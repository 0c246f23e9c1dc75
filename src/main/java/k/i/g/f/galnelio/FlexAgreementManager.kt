/*
 * Caches whether the flexible-screen agreement is signed and refreshes that flag from the
 * agreement API. On success, AgreementQueryCallback stores the result. On an error or a business
 * failure, it reports a cold-start trigger error and calls scheduleRetry, which posts an
 * AgreementRetryTask on the main looper 10 seconds later. A successful response or a call to reset
 * cancels any posted retry and sets the counter back to zero.
 */
package k.i.g.f.galnelio

import android.os.Handler
import android.os.Looper
import app.config.ConfigKeys
import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioAgreement

/**
 * 柔性屏协议状态管理
 * 负责查询协议（失败时重试），并缓存协议状态供 GalneLioOrchestrator 使用
 */
object FlexAgreementManager {

    private const val TAG = "FlexAgreement"

    /**
     * Retries are posted and removed through this one handler, so removeCallbacks in
     * cancelPendingRetry can find them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 协议是否已签署 */
    @Volatile
    private var signed: Boolean = false

    /** 重试次数，最多2次 */
    @Volatile
    private var retryCount = 0

    private const val MAX_RETRY = 2
    private const val RETRY_INTERVAL_MS = 10_000L

    private var pendingRetry: Runnable? = null

    /**
     * 是否已签署协议。
     * 供 GalneLioOrchestrator 判断是否处理柔性屏数据。
     */
    val isSigned: Boolean get() = signed

    /**
     * 由 GalneLioOrchestrator.reset() 调用，清空状态
     */
    fun reset() {
        // The pending retry is cancelled first so that a retry already posted cannot run a query
        // and set signed back to true after the reset.
        cancelPendingRetry()
        retryCount = 0
        signed = false
    }

    /**
     * 重新查询协议
     */
    @JvmStatic
    fun refreshAgreement() {
        cancelPendingRetry()
        retryCount = 0
        queryAgreement()
    }

    /**
     * 更新内存中的协议状态，首次变为已签署时上报
     */
    @JvmStatic
    fun updateAgreementStatus(signed: Boolean) {
        // Keeping the old value lets the trace fire only on a change from false to true; a change
        // from true to true or from true to false reports nothing.
        val wasSigned = this.signed
        this.signed = signed
        DebugLogger.report(TAG, "updateAgreementStatus: signed=${this.signed}")
        if (!wasSigned && signed) {
            GalneLioTraceReporter.reportH5Scene1()
        }
    }

    /**
     * 调用协议查询接口
     */
    fun queryAgreement() {
        // When the feature is closed, no request is sent and no retry is scheduled, and signed
        // keeps whatever value it had.
        if (ConfigKeys.isGalneLioClosed()) {
            DebugLogger.report(TAG, "flexible screen disabled, skip query")
            return
        }
        ApiContainer.getInstance().agreementApi.queryGalneLioAgreement(emptyMap()).execute(AgreementQueryCallback(false))
    }

    /**
     * 安排重试：每次间隔10秒，最多2次
     */
    private fun scheduleRetry() {
        // Example: the first failure moves retryCount from 0 to 1 and posts retry #1, and the
        // second moves it from 1 to 2 for retry #2. The third finds 2 >= 2 and stops, so one
        // refresh makes at most three queries.
        if (retryCount >= MAX_RETRY) {
            DebugLogger.report(TAG, "agreement retry reached max=$MAX_RETRY, stop")
            return
        }
        retryCount++
        DebugLogger.report(TAG, "agreement retry #$retryCount scheduled in ${RETRY_INTERVAL_MS / 1000}s")
        cancelPendingRetry()
        val currentRetry = retryCount
        val task = AgreementRetryTask(currentRetry)
        pendingRetry = task
        mainHandler.postDelayed(task, RETRY_INTERVAL_MS)
    }

    private fun cancelPendingRetry() {
        pendingRetry?.let { mainHandler.removeCallbacks(it) }
        pendingRetry = null
    }

    /**
     * 协议查询回调
     */
    class AgreementQueryCallback(silent: Boolean) : DadaApiSubscriber<GalneLioAgreement>(silent) {

        override fun onDadaSuccess(data: GalneLioAgreement?) {
            // Null data counts as unsigned. The flag is set directly, so unlike
            // updateAgreementStatus this path never triggers the first-signed trace report.
            signed = data?.isSigned() == true
            DebugLogger.report(TAG, "queryAgreement success: signStatus=${data?.signStatus}, signed=$signed")
            cancelPendingRetry()
            retryCount = 0
        }

        override fun onDadaError(throwable: Throwable?) {
            super.onDadaError(throwable)
            val message = throwable?.message ?: "network error"
            DebugLogger.report(TAG, "queryAgreement error: $message")
            GalneLioTraceReporter.reportTriggerError(GalneLioTraceContext.Trigger.COLD_START, message)
            scheduleRetry()
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            val errorMsg = response?.errorMsg ?: "biz failure"
            DebugLogger.report(TAG, "queryAgreement failed: $errorMsg")
            GalneLioTraceReporter.reportTriggerError(GalneLioTraceContext.Trigger.COLD_START, errorMsg)
            scheduleRetry()
        }
    }

    class AgreementRetryTask(private val currentRetry: Int) : Runnable {
        override fun run() {
            if (ConfigKeys.isGalneLioClosed()) {
                DebugLogger.report(TAG, "flex screen disabled during retry window, cancel retry #$currentRetry")
                return
            }
            DebugLogger.report(TAG, "agreement retry #$currentRetry fired")
            queryAgreement()
        }
    }
}
