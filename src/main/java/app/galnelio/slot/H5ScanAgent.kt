/*
 * Runs a one-shot BLE scan through the shared BleScanDispatcher. It delivers the collected devices
 * once, either when a 5-second timeout on the main looper fires or when the dispatcher reports an
 * error. Results are collected per address under a lock, and the subscription and pending timeout
 * are cancelled together when a scan ends or a new one starts.
 */
package app.galnelio.slot

import android.os.Handler
import android.os.Looper
import app.blescan.BleScanDispatcher
import app.blescan.ScanResultCallback
import app.blescan.Subscription
import app.log.DebugLogger
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ResolvedScanResult
import com.velvafen.mobile.delivery.blueflexsrceen.scan.ScanFilter
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger

class H5ScanAgent {

    interface ResultListener {

        fun onDevicesFound(devices: List<ResolvedScanResult>)

        fun onScanFailed(errorCode: Int)
    }

    /**
     * Each instance takes the next number from the shared counter, so the first agent is "h5:1".
     * This id names its dispatcher filter and its log lines.
     */
    private val sessionId = "h5:${sequence.incrementAndGet()}"
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keyed by address, so a repeat result for a device replaces the earlier one but keeps its
     * first-seen position in the delivered list.
     */
    private val results = LinkedHashMap<String, ResolvedScanResult>()
    private var session: Subscription? = null

    @Volatile
    private var listener: ResultListener? = null

    fun detach() {
        stopScan()
        this.listener = null
    }

    /**
     * Cancels any previous subscription and timeout first, so an older scan cannot deliver into
     * this listener. Old results are cleared before subscribing.
     */
    fun startScan(listener: ResultListener) {
        this.listener = listener
        cancelScan()
        synchronized(results) { results.clear() }
        val callback = object : ScanResultCallback {

            // Devices already seen take priority over the error: a non-empty list goes to
            // onDevicesFound, and only an empty one reports onScanFailed.
            override fun onScanError(errorCode: Int) {
                DebugLogger.report(TAG, "$sessionId 扫描失败，错误码=$errorCode")
                handler.removeCallbacks(timeoutTask)
                session?.let {
                    session = null
                    BleScanDispatcher.unsubscribe(it)
                }
                val devices = synchronized(results) { results.values.toList() }
                if (devices.isNotEmpty()) {
                    this@H5ScanAgent.listener?.onDevicesFound(devices)
                } else {
                    this@H5ScanAgent.listener?.onScanFailed(errorCode)
                }
            }

            override fun onScanResult(result: ResolvedScanResult) {
                synchronized(results) { results[result.address] = result }
            }
        }
        session = BleScanDispatcher.subscribe(ScanFilter(sessionId, null), callback)
        handler.postDelayed(timeoutTask, SCAN_TIMEOUT_MS)
        DebugLogger.report(TAG, "$sessionId 开始扫描，${SCAN_TIMEOUT_MS}毫秒后一次性回调结果")
    }

    /**
     * Also clears the collected results, unlike cancelScan, which only stops the subscription and
     * timeout.
     */
    fun stopScan() {
        cancelScan()
        synchronized(results) { results.clear() }
        DebugLogger.report(TAG, "$sessionId 停止扫描")
    }

    fun cancelScan() {
        handler.removeCallbacks(timeoutTask)
        session?.let {
            session = null
            BleScanDispatcher.unsubscribe(it)
        }
    }

    /**
     * Delivers whatever was collected, even an empty list. Setting session to null before
     * unsubscribing means a later cancel does not unsubscribe it a second time.
     */
    private val timeoutTask = Runnable {
        session?.let {
            session = null
            BleScanDispatcher.unsubscribe(it)
        }
        val devices = synchronized(results) { results.values.toList() }
        DebugLogger.report(TAG, "$sessionId 扫描超时，找到 ${devices.size} 台设备")
        listener?.onDevicesFound(devices)
    }

    companion object {
        private const val TAG = "H5ScanAgent"

        private const val SCAN_TIMEOUT_MS = 5_000L

        private val sequence = AtomicInteger(0)
    }
}
