/*
 * Runs object detection on bitmaps, either in this process or in a separate service reached
 * through Messenger, and reports results to a DetectionCallback and status events to an
 * EventCallback. initialize must be called first: it stores the config and then either starts and
 * binds the service or sets up ImageDetector in this process. requestYOLODetect cancels the
 * previous request and letterboxes the bitmap to the configured input size. It then either sends
 * the bitmap to the service, whose reply arrives in ReplyHandler on the main looper, or launches a
 * coroutine that runs ImageDetector under a mutex and delivers the result on the main thread. A
 * request counter and a single job slot guarded by lock let only the newest in-process request
 * deliver a result.
 */
package com.velvafen.tflite

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

import app.detect.DetectionCallback
import app.detect.EventCallback
import app.letterbox.LetterboxHelper
import app.letterbox.TfLog

import com.velvafen.tflite.detect.ImageDetector
import com.velvafen.tflite.pojo.DetectionResult
import com.velvafen.tflite.pojo.TFLiteConfig
import com.velvafen.tflite.service.TFLiteService

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton reached through obtain(); the constructor is private.
 */
class TFLiteManager private constructor() {

    /**
     * SupervisorJob keeps one failed detection coroutine from cancelling the scope, so later
     * launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Set only on the multi-process path; a service reply that arrives while this is null reaches
     * no listener.
     */
    private var listener: DetectionCallback? = null
    private var callback: EventCallback? = null
    /**
     * Incremented once per in-process request, and each coroutine compares its own id with the
     * current value. For example, if request A gets 1 and request B gets 2, then when A finishes
     * get() returns 2, so A's result is dropped.
     */
    private val requestCounter = AtomicLong(0)
    private var job: Job? = null
    /**
     * Serialises ImageDetector.detect, so a cancelled job that is still finishing never overlaps a
     * newer inference.
     */
    private val mutex = Mutex()
    /**
     * Guards job between the requesting thread and the coroutine's finally block.
     */
    private val lock = Any()
    private var multiProcessing = false
    private var context: Context? = null
    private var debug = false
    /**
     * Non-null only after initialize succeeds; requests are refused while it is null, and
     * scheduleRebind reads it to rebind.
     */
    private var latestConfig: TFLiteConfig? = null

    /**
     * In multi-process mode ImageDetector is not touched here; the service receives the config and
     * debug flag through the start intent.
     */
    fun initialize(
        context: Context,
        tfliteConfig: TFLiteConfig,
        isDebug: Boolean,
        callback: EventCallback
    ) {
        // A failure during setup clears the config so later requests report it as not
        // initialised; no event is sent for the failure itself.
        runCatching {
            // Keeps the application context, so this long-lived singleton never holds a
            // short-lived context such as an Activity.
            this.context = context.applicationContext
            this.multiProcessing = tfliteConfig.isMultiProcessing
            this.callback = callback
            this.latestConfig = tfliteConfig
            this.debug = isDebug
            if (multiProcessing) {
                startAndBindService(tfliteConfig, isDebug)
            } else {
                // The logging switch set here applies to this process only.
                TfLog.setEnabled(debug)
                ImageDetector.init(context, tfliteConfig)
            }
        }.onFailure {
            this.latestConfig = null
        }
    }

    /** Client-side messenger on the main looper; the service sends its replies to it. */
    private var clientMessenger: Messenger? = null
    private var serviceMessenger: Messenger? = null
    private var bound = false
    /**
     * True from the start of a bind attempt until it connects or fails, so scheduleRebind does not
     * begin a second bind meanwhile.
     */
    private var connecting = false
    /**
     * Counts rebinds since the last successful connection, and onServiceConnected resets it to 0;
     * after three failed attempts scheduleRebind stops trying.
     */
    private var reconnectAttempts = 0
    private val maxReconnectAttempts = 3

    /** Handles the messages the service process sends back to this client. */
    inner class ReplyHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                5 -> {
                    // An action id of 0, which is also the value when the key is absent,
                    // suppresses the event, but the listener below is still called.
                    val actionId = msg.data?.getInt("key_action_id") ?: 0
                    if (actionId != 0) {
                        val msgText = msg.data?.getString("key_dot_msg")
                        val orderId = msg.data?.getLong("key_order_id") ?: 0L
                        notifyCallback(actionId, mapOf("msg" to msgText, "orderId" to orderId))
                    }
                    // This reply always gives the listener an empty list rather than null.
                    this@TFLiteManager.listener?.onDetectionResult(emptyList<DetectionResult>())
                }

                6 -> {
                    val actionId = msg.data?.getInt("key_action_id") ?: 0
                    if (actionId != 0) {
                        val msgText = msg.data?.getString("key_dot_msg")
                        val orderId = msg.data?.getLong("key_order_id") ?: 0L
                        // Unlike the previous branch, this one only forwards an event and never
                        // calls the listener.
                        val hashCode = msg.data?.getInt("key_hash_code") ?: 0
                        val cost = msg.data?.getLong("key_cost") ?: 0L
                        notifyCallback(actionId, mapOf(
                            "msg" to msgText,
                            "hashCode" to hashCode,
                            "cost" to cost,
                            "orderId" to orderId
                        ))
                    }
                }

                4 -> {
                    // The cast and the per-element type check keep only DetectionResult items, so
                    // a missing or mis-typed payload yields an empty list instead of an exception.
                    val returnResult = msg.data?.getSerializable("key_detection_results")
                    val list = returnResult as? List<*>
                    val outlist = arrayListOf<DetectionResult>()
                    if (!list.isNullOrEmpty()) {
                        list.forEach { l ->
                            if (l is DetectionResult) {
                                outlist.add(l)
                            }
                        }
                    }
                    this@TFLiteManager.listener?.onDetectionResult(outlist)
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            serviceMessenger = Messenger(service)
            bound = true
            connecting = false
            // A successful connection restores the full budget of three rebinds.
            reconnectAttempts = 0
            callback?.onEvent(1106388, emptyMap<String, Any>())
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Clearing the messenger makes later detect requests go through scheduleRebind.
            serviceMessenger = null
            bound = false
            callback?.onEvent(1106380, emptyMap<String, Any>())
        }
    }

    fun startAndBindService(config: TFLiteConfig, isDebug: Boolean) {
        // Returns silently when initialize has not stored a context.
        val ctx = context ?: return
        connecting = true
        runCatching {
            // Created once and reused across rebinds, so replies always reach the same handler.
            if (clientMessenger == null) {
                clientMessenger = Messenger(ReplyHandler(Looper.getMainLooper()))
            }
            val intent = Intent(ctx, TFLiteService::class.java).apply {
                putExtra("tflite_config", config)
                putExtra("bundle_client_messenger", clientMessenger)
                putExtra("bundle_is_debug", isDebug)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.isForegroundService) {
                ctx.startForegroundService(intent)
            } else {
                ctx.startService(intent)
            }
            // A refused bind throws here and lands in onFailure, which clears connecting so that a
            // later rebind can run.
            check(ctx.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) { "bind refused" }
        }.onFailure {
            connecting = false
            notifyCallback(
                1106393,
                mapOf("msg" to "start/bind service failed: ${it.message}")
            )
        }
    }

    fun notifyCallback(eventType: Int, dataMap: Map<String, Any?>) {
        callback?.onEvent(eventType, dataMap)
    }

    fun cancelDetection() {
        // Does nothing unless a service is bound in multi-process mode; the message it sends
        // carries no data.
        if (!multiProcessing || !bound || serviceMessenger == null) {
            return
        }
        TfLog.debug("cancelServiceDetector")
        runCatching {
            val msg = Message.obtain(null, 7)
            msg.replyTo = clientMessenger
            serviceMessenger?.send(msg)
        }.onFailure {
            notifyCallback(1106375, mapOf("msg" to "4=service send error"))
        }
    }

    fun cancelPendingRequest() {
        // Clearing the field affects only service replies; the in-process path is stopped by
        // cancelling the job and by the request counter.
        listener = null
        cancelJobLocked()
        cancelDetection()
    }

    private fun isCurrentRequest(requestId: Long): Boolean {
        return requestCounter.get() == requestId
    }

    private fun recycleBitmap(bitmap: Bitmap, shouldRecycle: Boolean) {
        if (shouldRecycle && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    fun requestYOLODetect(
        bitmap: Bitmap?,
        orderId: Long,
        listener: DetectionCallback?
    ) {
        if (latestConfig == null) {
            listener?.onDetectionResult(null)
            notifyCallback(1106375, mapOf("msg" to "5=tfliteConfig not init", "orderId" to orderId))
            return
        }
        // Runs before the bitmap checks, so even an invalid request cancels the previous one.
        cancelPendingRequest()
        // Multi-process requests do not advance the counter, because only in-process coroutines
        // compare ids.
        val requestId = if (multiProcessing) 0L else requestCounter.incrementAndGet()

        if (bitmap == null || bitmap.isRecycled) {
            listener?.onDetectionResult(null)
            notifyCallback(1106375, mapOf("msg" to "3=bitmap is null", "orderId" to orderId))
            return
        }

        val startTime = System.currentTimeMillis()
        // The caller's bitmap hash is attached to events so they can be matched to this input.
        val rawBitmapHashCode = bitmap.hashCode()
        val rawW = bitmap.width
        val rawH = bitmap.height
        TfLog.debug(">>>>>>>>>>>>>开始检测，输入图片尺寸: ${rawW}x${rawH}")

        // LetterBox 预处理
        val targetW = latestConfig!!.inputWidth
        val targetH = latestConfig!!.inputHeight
        // If the helper returns the caller's own bitmap, the identity check below leaves it
        // unrecycled.
        val processedBitmap = LetterboxHelper.INSTANCE.letterbox(bitmap, targetW, targetH)
        if (processedBitmap == null) {
            TfLog.error(">>>>>>>>>>>>>图片预处理失败")
            notifyCallback(1106378, mapOf("msg" to "processBitmap fail", "orderId" to orderId))
            listener?.onDetectionResult(null)
            return
        }

        // Reports the preprocessing time before detection starts.
        notifyCallback(
            1106389,
            mapOf("hashCode" to rawBitmapHashCode, "cost" to System.currentTimeMillis() - startTime, "orderId" to orderId)
        )
        // Only a bitmap newly created by letterboxing is recycled, and only on the in-process
        // path; the caller's bitmap is never recycled here.
        val shouldRecycleInputBitmap = processedBitmap !== bitmap

        // 单进程或多进程
        if (multiProcessing) {
            // Stored after cancelPendingRequest cleared the field, so service replies for this
            // request go to this listener.
            this.listener = listener
            sendDetectMessage(processedBitmap, rawW, rawH, startTime, rawBitmapHashCode, orderId)
        } else {
            requestYOLODetectSingleProcessing(
                processedBitmap, rawW, rawH, startTime, rawBitmapHashCode, orderId,
                shouldRecycleInputBitmap, requestId, listener
            )
        }
    }

    fun sendDetectMessage(bitmap: Bitmap, rawW: Int, rawH: Int, startTime: Long, rawBitmapHashCode: Int, orderId: Long) {
        // Without a connection it tries a rebind and fails this request immediately; the request
        // is not queued for the new connection.
        if (!bound || serviceMessenger == null) {
            scheduleRebind()
            listener?.onDetectionResult(null)
            notifyCallback(1106375, mapOf("msg" to "1=service connect error", "orderId" to orderId))
            return
        }
        runCatching {
            val msg = Message.obtain(null, 3).apply {
                replyTo = clientMessenger
                val bundle = Bundle().apply {
                    // The raw dimensions travel alongside the letterboxed bitmap.
                    putParcelable("key_bitmap", bitmap)
                    putInt("key_input_width", rawW)
                    putInt("key_input_height", rawH)
                    putLong("key_time", startTime)
                    putLong("key_order_id", orderId)
                    putInt("key_hash_code", rawBitmapHashCode)
                }
                data = bundle
            }
            serviceMessenger?.send(msg)
        }.onFailure {
            listener?.onDetectionResult(null)
            notifyCallback(1106375, mapOf("msg" to "2=service send error", "orderId" to orderId))
        }
    }

    fun requestYOLODetectSingleProcessing(
        processedBitmap: Bitmap, rawW: Int, rawH: Int, startTime: Long,
        rawBitmapHashCode: Int, orderId: Long, shouldRecycleInputBitmap: Boolean,
        requestId: Long, listener: DetectionCallback?
    ) {
        // Cancelling the old job and storing the new one happen under the same lock, so no other
        // request can slip in between.
        synchronized(lock) {
            cancelJob()
            job = scope.launch {
                try {
                    val detectionResults = mutex.withLock {
                        // A request that was superseded while waiting for the mutex skips
                        // inference and yields an empty list.
                        if (!isActive || !isCurrentRequest(requestId)) {
                            return@withLock emptyList()
                        }
                        ImageDetector.detect(processedBitmap, rawW, rawH, startTime, rawBitmapHashCode, orderId, this@launch)
                    }
                    withContext(Dispatchers.Main) {
                        // Checked again because a newer request may have arrived during inference.
                        if (isActive && isCurrentRequest(requestId)) {
                            listener?.onDetectionResult(detectionResults)
                        }
                    }
                } finally {
                    // The finally block runs on completion, on an exception and on cancellation,
                    // so the letterboxed copy is recycled in each case.
                    recycleBitmap(processedBitmap, shouldRecycleInputBitmap)
                    synchronized(lock) {
                        // Clears the slot only if this is still the newest request, so an old
                        // coroutine never clears a newer job.
                        if (isCurrentRequest(requestId)) {
                            job = null
                        }
                    }
                }
            }
        }
    }

    fun cancelJobLocked() {
        synchronized(lock) {
            cancelJob()
        }
    }

    /**
     * Callers in this class hold lock when calling it. Cancellation is cooperative; the mutex and
     * request checks keep a late finish from delivering a result.
     */
    fun cancelJob() {
        runCatching {
            job?.let {
                if (it.isActive) it.cancel()
            }
        }
        job = null
    }

    fun scheduleRebind() {
        // For example, with bound false, connecting false and two attempts made, the count becomes
        // 3 and a bind starts; a later call with 3 attempts does nothing.
        if (bound || connecting || !multiProcessing) return
        val config = latestConfig ?: return
        if (reconnectAttempts < maxReconnectAttempts) {
            reconnectAttempts++
            startAndBindService(config, debug)
        }
    }

    companion object {
        @Volatile
        private var instance: TFLiteManager? = null

        fun obtain(): TFLiteManager = instance ?: synchronized(this) {
            instance ?: TFLiteManager().also { instance = it }
        }
    }
}
