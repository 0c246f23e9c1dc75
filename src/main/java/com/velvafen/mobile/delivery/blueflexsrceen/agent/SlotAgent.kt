/*
 * Drives one screen type through scanning, connecting and sending. start posts to a main-looper
 * handler, subscribes to BleScanDispatcher with a per-slot filter, queues each scan result and
 * hands the head of the queue to PerSlotConnectController. Scanner and controller callbacks are
 * re-posted to that handler, so the state, candidate queue, retry count and timers change only on
 * the main looper. Connection and send failures retry up to twice, 500 ms apart; after that, or
 * after a failed scan, a 5-minute fallback timer rescans while data is still pending. Subclasses
 * supply the session id, the pending-data check and the actual send.
 */
package com.velvafen.mobile.delivery.blueflexsrceen.agent

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.velvafen.mobile.delivery.blueflexsrceen.GalneLioErrorPhase
import com.velvafen.mobile.delivery.blueflexsrceen.monitor.GalneLioTraceContext
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ScanFilter
import com.velvafen.mobile.delivery.pojo.blueflexscreen.DeviceInfo
import com.velvafen.mobile.delivery.pojo.blueflexscreen.GalneLioType

import java.util.ArrayDeque

import app.log.DebugLogger
import app.log.GalneLioTraceReporter
import app.blescan.BleScanDispatcher
import app.blescan.ScanResultCallback
import app.blescan.Subscription
import app.util3.AppContextHolder

/**
 * 单台柔性屏的完整生命周期代理。
 *
 * 状态机：
 * IDLE → SCANNING → PROBING → CONNECTING → SENDING → DONE
 *                                        ↓ 失败
 *                                  RETRY_PENDING（500ms 后回 SCANNING）
 *                                        ↓ 重试 2 次都失败
 *                                  IDLE（5min 定时器兜底）
 *
 * 所有操作都在 handler 线程串行执行，不加锁。
 */
internal abstract class SlotAgent(
    // 柔性屏类型
    val screenType: GalneLioType,
    val logTag: String
) {
    /**
     * All durations are milliseconds used with postDelayed: 10 s scan window, 500 ms retry delay,
     * 300000 ms = 5 minutes for the fallback.
     */
    companion object {
        private const val SCAN_MAX_TIME = 10000L
        /**
         * retryCount is checked before it is incremented, so counts 0 and 1 retry and count 2
         * takes the fallback path: at most three rounds per session.
         */
        private const val RETRY_MAX_COUNT = 2
        private const val RETRY_INTERVAL = 500L
        private const val RETRY_TIMER_INTERVAL_MILLIS = 300000L
    }

    /**
     * The same tag builds the ScanFilter and keys BleScanDispatcher.sumMissedFor, so both must use
     * this one value.
     */
    private val slotTag = "slot:${screenType.name}"
    val context: Context = AppContextHolder.getContext()
    /**
     * Main looper, so every posted block here and the callbacks it runs share the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * An empty traceId means no trace is active; the provider passed to the controller then yields
     * null.
     */
    private val traceContext = GalneLioTraceContext(screenType)

    @Volatile
    private var state: AgentState = AgentState.IDLE
    /**
     * FIFO of scan results for the current round. Each startScan clears it, so candidates never
     * carry over between rounds.
     */
    private val candidates = ArrayDeque<ResolvedScanResult>()
    private var scanSubscription: Subscription? = null
    /**
     * Reset on success, when retries run out, when the fallback timer fires and in
     * clearPendingData.
     */
    private var retryCount = 0
    private var retryTask: Runnable? = null
    /**
     * Called with screenType whenever a session ends, by success or by giving up; reset() sets it
     * to null.
     */
    var completionListener: ((GalneLioType) -> Unit)? = null

    // 连接控制器，回调都切回 handler 线程处理
    private val connectController = PerSlotConnectController(
        screenType,
        context,
        { traceContext.takeIf { it.traceId.isNotEmpty() } },
        object : PerSlotConnectController.Callback2 {
            // Re-posting keeps device readiness on the handler thread with all other state
            // changes.
            override fun onReady(address: String, info: DeviceInfo) {
                handler.post { onDeviceReady(address, info) }
            }

            override fun onError(address: String?, phase: GalneLioErrorPhase, message: String) {
                handler.post {
                    // An error that comes after a reset, clear or finished session is ignored.
                    if (state == AgentState.IDLE) {
                        DebugLogger.report(logTag, "连接错误回调来晚了，当前状态=$state，先忽略")
                        return@post
                    }
                    // A permission rejection moves on to the next queued candidate without using a
                    // retry; only an empty queue turns it into a counted failure.
                    if (phase == GalneLioErrorPhase.PERMISSION) {
                        // 尝试下一台候选而不是直接结束流程
                        DebugLogger.report(logTag, "连接被拒绝（权限问题），先试下一台候选设备：$message")
                        if (candidates.isNotEmpty()) {
                            connectNextCandidate()
                        } else {
                            handleFailure(phase, "[$address] $message")
                        }
                    } else {
                        handleFailure(phase, "[$address] $message")
                    }
                }
            }

            // The send outcome is the only way out of SENDING apart from reset and
            // clearPendingData.
            override fun onProgramResult(address: String, success: Boolean) {
                handler.post { onSendResult(address, success) }
            }
        }
    )

    abstract val sessionId: String
    /**
     * Checked before starting, before each retry decision and when the fallback fires; false ends
     * the session with no retry and no timer.
     */
    abstract fun hasPendingData(): Boolean
    /**
     * The agent leaves SENDING only through onSendResult, which is fed by the controller's
     * onProgramResult callback.
     */
    abstract fun sendData(controller: PerSlotConnectController, address: String)

    // BleScanDispatcher 扫描监听回调
    private val scanListener = object : ScanResultCallback {
        // Dispatcher callbacks are re-posted so the candidate queue is touched only on the handler
        // thread.
        override fun onScanResult(result: ResolvedScanResult) {
            handler.post { this@SlotAgent.onScanResult(result) }
        }

        override fun onScanError(errorCode: Int) {
            handler.post { this@SlotAgent.onScanError(errorCode) }
        }
    }

    private fun onScanResult(result: ResolvedScanResult) {
        // Results that arrive after the scan stopped, for example while connecting or retrying,
        // are dropped.
        if (state != AgentState.SCANNING && state != AgentState.PROBING) return
        candidates.addLast(result)
        if (state == AgentState.PROBING) {
            DebugLogger.report(logTag, "已经有连接中的候选设备了，新扫到的设备先排队：${result.address}")
            return
        }
        // SCANNING 状态：直接发起连接
        connectNextCandidate()
    }

    /**
     * A scan error ends the round at once through onScanFailed and does not use a retry.
     */
    private fun onScanError(errorCode: Int) {
        if (state != AgentState.SCANNING) return
        DebugLogger.report(logTag, "扫描出现异常，错误码=$errorCode")
        stopScanCallback()
        onScanFailed("scan error $errorCode")
    }

    // 扫描超时逻辑
    private val scanTimeoutTask = Runnable {
        // Ignored if the agent has already left SCANNING, for example when a candidate arrived
        // first.
        if (state != AgentState.SCANNING) return@Runnable
        DebugLogger.report(logTag, "扫描超时，${SCAN_MAX_TIME}毫秒内没有找到可用设备")
        val missedCount = BleScanDispatcher.sumMissedFor(slotTag)
        stopScanCallback()
        // A missed count above zero means devices were seen but filtered out for this slot, so the
        // report is a slot mismatch rather than a plain timeout.
        if (missedCount > 0) {
            GalneLioTraceReporter.reportSlotMismatch(traceContext, screenType, missedCount)
            DebugLogger.report(logTag, "scan timeout: filtered out $missedCount non-matching devices")
        } else {
            GalneLioTraceReporter.reportScanTimeout(traceContext, SCAN_MAX_TIME)
        }
        onScanFailed("scan timeout")
    }

    /**
     * 真正往 BleScanDispatcher 挂 listener、起计时器的地方。
     */
    private fun startScan() {
        // Also the re-entry point for each retry and for the fallback timer.
        state = AgentState.SCANNING
        candidates.clear()
        val filter = ScanFilter(slotTag, screenType)
        val sub = BleScanDispatcher.subscribe(filter, scanListener)
        scanSubscription = sub
        DebugLogger.report(logTag, "开始扫描附近设备，已订阅扫描结果：$sub")
        handler.postDelayed(scanTimeoutTask, SCAN_MAX_TIME)
    }

    /**
     * 关闭定时器、取消订阅。
     */
    private fun stopScanCallback() {
        // Removing the timeout here stops it from firing after a connection has started.
        handler.removeCallbacks(scanTimeoutTask)
        scanSubscription?.let { BleScanDispatcher.unsubscribe(it) }
        scanSubscription = null
    }

    /**
     * 从候选队列里取队头，真正发起连接
     */
    private fun connectNextCandidate() {
        // Both callers add to the queue or check that it is non-empty first, so pollFirst returns
        // a candidate there.
        val candidate = candidates.pollFirst()
        if (candidate != null) {
            state = AgentState.PROBING
            // Scanning stops at the first candidate; the rest of the queue is kept for the
            // permission-rejection path.
            stopScanCallback()
            DebugLogger.report(logTag, "开始尝试连接候选设备：${candidate.address}")
            state = AgentState.CONNECTING
            connectController.connect(candidate)
        } else {
            DebugLogger.report(logTag, "候选队列空了，继续等下一台设备出现")
        }
    }

    /**
     * 扫描失败：没有待发送数据就直接结束，否则挂 5min 定时器后恢复 IDLE
     */
    private fun onScanFailed(reason: String) {
        // With nothing to send, the session ends with no fallback timer.
        if (!hasPendingData()) {
            finishSession()
            return
        }
        DebugLogger.report(logTag, "这轮扫描没找到可用设备：$reason，先等 5 分钟再试")
        traceContext.reset()
        // The timer is armed before finishSession returns to IDLE, and the fallback only rescans
        // from IDLE.
        scheduleFallbackTimer()
        finishSession()
    }

    // 5min 兜底定时器
    private val fallbackTimerTask = Runnable {
        // Fires 5 minutes after the last failure; data that is no longer pending makes it a no-op.
        if (!hasPendingData()) return@Runnable
        retryCount = 0
        DebugLogger.report(logTag, "5 分钟兜底定时器到了，重新开始扫描")
        traceContext.startTrace(GalneLioTraceContext.Trigger.TIMER, sessionId)
        GalneLioTraceReporter.reportTimerTrigger(traceContext)
        GalneLioTraceReporter.reportContext(traceContext)
        // If another session is already running, only the trace is restarted and no second scan
        // starts.
        if (state == AgentState.IDLE) {
            startScan()
        }
    }

    private fun scheduleFallbackTimer() {
        // Removing the old task first keeps at most one fallback pending.
        handler.removeCallbacks(fallbackTimerTask)
        handler.postDelayed(fallbackTimerTask, RETRY_TIMER_INTERVAL_MILLIS)
    }

    private fun cancelFallbackTimer() {
        handler.removeCallbacks(fallbackTimerTask)
    }

    // 设备就绪：onReady 回调回来后才会调到。
    private fun onDeviceReady(address: String, info: DeviceInfo) {
        // Any other state means a reset, a clear or a retry has overtaken this connection.
        if (state != AgentState.CONNECTING && state != AgentState.PROBING) {
            DebugLogger.report(logTag, "设备就绪回调来晚了，当前状态=$state，先忽略")
            return
        }
        DebugLogger.report(logTag, "设备已准备好，开始发送：$address，屏幕尺寸=${info.width}×${info.height}")
        state = AgentState.SENDING
        sendData(connectController, address)
    }

    private fun onSendResult(address: String, success: Boolean) {
        if (state != AgentState.SENDING) {
            DebugLogger.report(logTag, "发送结果回调来晚了，当前状态=$state，先忽略")
            return
        }
        if (success) {
            DebugLogger.report(logTag, "发送成功：$address")
            GalneLioTraceReporter.reportDeviceHash(traceContext, address)
            retryCount = 0
            // Cancelling the fallback stops a 5-minute rescan after a delivery that succeeded.
            cancelFallbackTimer()
            traceContext.reset()
            state = AgentState.DONE
            completionListener?.invoke(screenType)
            state = AgentState.IDLE
        } else {
            DebugLogger.report(logTag, "发送失败：$address，准备重试")
            // The link is dropped before the failure is counted; a retry then starts from a fresh
            // scan.
            connectController.disconnect()
            handleFailure(GalneLioErrorPhase.SEND, "send program list fail")
        }
    }

    /**
     * Example: the first failure makes retryCount 1 and rescans after 500 ms, and the second makes
     * it 2. A third failure resets the count, arms the 5-minute timer and ends the session.
     */
    private fun handleFailure(phase: GalneLioErrorPhase, reason: String) {
        if (!hasPendingData()) {
            DebugLogger.report(logTag, "no pending data, skip retry. reason: $reason")
            finishSession()
            return
        }
        if (retryCount < RETRY_MAX_COUNT) {
            retryCount++
            traceContext.startTrace(GalneLioTraceContext.Trigger.RETRY, sessionId)
            traceContext.attempts = retryCount
            GalneLioTraceReporter.reportContext(traceContext)
            DebugLogger.report(
                logTag,
                "第 $retryCount 次重试（最多 " + RETRY_MAX_COUNT + " 次），" +
                        "阶段=$phase，原因=$reason"
            )
            // RETRY_PENDING lets start() cancel this delayed rescan and restart at once.
            state = AgentState.RETRY_PENDING
            connectController.disconnect()
            // The runnable is kept so cancelRetry can remove it from the handler.
            retryTask = Runnable { startScan() }
            handler.postDelayed(retryTask!!, RETRY_INTERVAL)
        } else {
            DebugLogger.report(
                logTag,
                "重试次数已经用完了，阶段=$phase，原因=$reason，先等 5 分钟再试"
            )
            GalneLioTraceReporter.reportCommonContext(traceContext)
            retryCount = 0
            traceContext.reset()
            scheduleFallbackTimer()
            finishSession()
        }
    }

    /**
     * 记录触发源并上报埋点
     */
    fun recordTrigger(trigger: GalneLioTraceContext.Trigger, traceId: String) {
        // start() passes sessionId as the trace id.
        traceContext.startTrace(trigger, traceId)
        GalneLioTraceReporter.reportContext(traceContext)
    }

    /**
     * The listener runs synchronously on the handler thread while the state is DONE, and the agent
     * then returns to IDLE.
     */
    private fun finishSession() {
        state = AgentState.DONE
        completionListener?.invoke(screenType)
        state = AgentState.IDLE
    }

    /**
     * Posted, so blocks queued earlier still run first. release() is used instead of disconnect(),
     * and the listener is dropped.
     */
    fun reset() {
        handler.post {
            cancelRetry()
            cancelFallbackTimer()
            stopScanCallback()
            connectController.release()
            state = AgentState.IDLE
            traceContext.reset()
            completionListener = null
        }
    }

    /**
     * A pending retry is pre-empted; any other non-IDLE state ignores the call, and so does an
     * absence of pending data.
     */
    fun start(trigger: GalneLioTraceContext.Trigger) {
        handler.post {
            if (state == AgentState.RETRY_PENDING) {
                cancelRetry()
                DebugLogger.report(logTag, "有新数据来了，取消上一次延迟重试，重新开始")
            } else if (state != AgentState.IDLE) {
                DebugLogger.report(logTag, "当前状态不是空闲，先不重复启动：$state")
                return@post
            }
            if (!hasPendingData()) {
                DebugLogger.report(logTag, "当前没有待发送数据，先不启动")
                return@post
            }
            recordTrigger(trigger, sessionId)
            startScan()
        }
    }

    /**
     * Only RETRY_PENDING is moved back to IDLE; other states stay as they are.
     */
    private fun cancelRetry() {
        retryTask?.let { handler.removeCallbacks(it) }
        retryTask = null
        if (state == AgentState.RETRY_PENDING) state = AgentState.IDLE
    }

    /**
     * Unlike reset, keeps the listener and does not notify it. Later controller callbacks are then
     * dropped by their state checks.
     */
    fun clearPendingData(reason: String) {
        handler.post {
            cancelRetry()
            stopScanCallback()
            connectController.disconnect()
            retryCount = 0
            cancelFallbackTimer()
            traceContext.reset()
            if (state != AgentState.IDLE && state != AgentState.DONE) {
                state = AgentState.IDLE
            }
            DebugLogger.report(logTag, "清空待发送数据：$reason")
        }
    }
}
