/*
 * Queues voice broadcasts for delivery tasks, plays them one at a time, and can accept a task's
 * orders once their distances are known. enqueueTask inserts WeakTasks into taskQueue, sorted by
 * voiceType and then id. A one-second ticker started by startProcessingTasks takes the head
 * whenever processing is false, and handlePlaybackFinished decides whether to play a prompt,
 * record a spoken reply through ASRUtil and synthesize the text. Synthesis uses the on-device
 * LocalTtsManager when the remote switch and the brand whitelist allow it; otherwise it posts a
 * signed JSON request and queues the returned audio. completeTask removes the task, records its id
 * in completedTasks and clears processing so the ticker moves on.
 */
package com.velvafen.mobile.delivery.order.voice

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.TTSResult
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager
import com.pelbeza.commons.view.DDToast
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import app.net.api.ApiContainer
import app.common.permission.DistanceCalculator
import app.order.accept.OrderAcceptor
import app.order.barcode.SoundVibrator
import app.util3.JsonUtil2
import kotlin.concurrent.withLock
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import android.Manifest
import android.os.Looper
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.Content
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.weltetia.sdk.baseinfo.BaseInfo
import com.pelbeza.commons.pojo.PhoneInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import app.common.permission.PermissionUtil as PermissionHelper2
import app.config.ConfigKeys
import app.tts.HmacSigner
import app.tts.VoiceApi
import app.tts.VoiceReminderGate
import app.util3.EventParams
import app.util3.RemoteConfig
import app.executor.TaskExecutor
import okhttp3.Headers

/**
 * Asset played as a prompt just before recording a spoken reply, in each of the three recording
 * branches of handlePlaybackFinished.
 */
const val AUDIO_PATH = "audio_didi.mp3"

/**
 * 语音播报状态
 * */
const val TTS_STATE_IDLE = 0
/**
 * Set by initLocalTtsManager right before it creates the LocalTtsManager; tryBroadcastLocally
 * treats it like IDLE and falls back to remote synthesis.
 */
const val TTS_STATE_INITIALIZING = 1
/**
 * The only state in which tryBroadcastLocally speaks locally; initLocalTtsManager returns at once
 * when it sees it.
 */
const val TTS_STATE_INITIALIZED = 2
/**
 * initLocalTtsManager returns without retrying in this state, and nothing in this object resets
 * ttsState, so every broadcast then goes remote.
 */
const val TTS_STATE_ERROR = 3

/**
 * A singleton, so the queues, playback flags and callbacks below are shared by every caller and
 * thread in the process.
 */
object TTSUtil {
    // 已完成播报的任务 id
    internal val completedTasks = ConcurrentLinkedQueue<String>()

    // 保护语音缓存目录的读写
    private val lock: Lock = ReentrantLock()

    /**
     * Used only by initOrderList; its originFrom is overwritten before each accept call.
     */
    private val orderAcceptor = OrderAcceptor()

    // 语音合成鉴权码
    var voiceAuthCode: String = ""

    // 待播报任务，key 为播报文案
    val allTasks = ConcurrentHashMap<String, WeakTask>()

    /**
     * Starts the ticker only if at least one of the four reminder switches is on. If all are off,
     * processingStarted stays false and a later call can still start it. Once started, later calls
     * do nothing.
     */
    @SuppressLint("CheckResult")
    fun startProcessingTasks() {
        if (!processingStarted && (VoiceReminderGate.INSTANCE.isAssignVoiceEnabled() || VoiceReminderGate.INSTANCE.isArrivedVoiceEnabled() || VoiceReminderGate.INSTANCE.isLeaveStoreVoiceEnabled() || VoiceReminderGate.INSTANCE.isDeliveryVoiceEnabled())) {
            processingStarted = true

            // Ticks immediately and then every second; each tick runs on the io scheduler.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe {
                    // Allows one task in flight at a time; processing is cleared again by
                    // completeTask or resetAll.
                    if (processing.get()) return@subscribe
                    // The head is only peeked, not removed. It stays in taskQueue until
                    // completeTask, so enqueueTask can still see it through processingTaskId when
                    // deciding on preemption.
                    val task = lock.withLock {
                        getTaskQueue().values.firstOrNull()?.also { processingTaskId = it.taskId }
                    } ?: return@subscribe
                    processing.set(true)
                    // Empty when any link of the chain is null; the text is passed in
                    // handlePlaybackFinished's taskId parameter and ends up as the text to speak
                    // or synthesize.
                    val content = task.dataTask?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent.orEmpty()
                    // The finish callback ignores the string it receives and completes the task by
                    // id, which removes it and clears processing so the next tick takes the new
                    // head.
                    handlePlaybackFinished(task, content, mapVoiceTypeToVolume(task)) {
                        task.taskId?.let { completeTaskOnMainThread(it) }
                    }
                }
        }
    }

    /**
     * Deletes the files directly inside voice_audio_cache on an io thread while holding lock, then
     * starts the processing ticker.
     */
    fun clearVoiceCache() {
        Observable.create<Unit> { emitter ->
            try {
                lock.withLock {
                    val dir = File(DadaApplication.getInstance().cacheDir, "voice_audio_cache")
                    if (dir.exists() && dir.isDirectory) {
                        // listFiles returns null for an unreadable directory, in which case
                        // nothing is deleted; individual delete results are not checked.
                        dir.listFiles()?.forEach { it.delete() }
                    }
                }
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(Schedulers.io())
            .subscribe({
                // Both the success and the error handler start processing, so a failed cleanup
                // does not keep broadcasts from playing.
                startProcessingTasks()
            }, { e ->
                val message = "Cache clear failed or timed out: " + e.message
                startProcessingTasks()
            })
    }

    /**
     * Posts to the activity's UI thread, requests each order's distance to its supplier, and
     * accepts the task only after every distance has arrived. With a null or empty order list,
     * count never reaches size and nothing is accepted.
     */
    fun initOrderList(activity: Activity, task: WeakTask) {
        activity.runOnUiThread {
            task.dataTask?.orders?.let { orders ->
                val size = orders.size
                // Incremented once per distance result, so acceptance happens exactly when the
                // last result arrives, whatever their order; with 3 orders it fires on the third
                // callback.
                var count = 0
                for (order in orders) {
                    order.supplierDistanceBetweenYou(object : DistanceCalculator.DistanceCallback {
                        override fun onDistanceResult(distance: Float) {
                            order.setDistanceBetweenYouAndSupplier(distance)
                            // 所有订单距离计算完成后再接单
                            if (++count == size) {
                                task.dataTask?.setVoiceControl(true)
                                val info = OrderTaskInfo()
                                info.setSourceFrom(1)
                                info.setTask(task.dataTask)
                                // taskType 1 sets originFrom to 28; any other value, including
                                // null, sets it to 1.
                                if (task.dataTask?.taskType == 1) {
                                    orderAcceptor.originFrom = 28
                                } else {
                                    orderAcceptor.originFrom = 1
                                }
                                // type 1 accepts through acceptTaskVoice with the first order and
                                // the task id; every other type passes the whole task to
                                // acceptTaskDefault.
                                if (task.dataTask?.type == 1) {
                                    task.dataTask?.let { dataTask ->
                                        orderAcceptor.acceptTaskVoice(
                                            activity,
                                            info.firstOrder,
                                            dataTask.task_id,
                                            task.dataTask?.task_order_over_time_allowance,
                                            null,
                                            8,
                                            true
                                        )
                                    }
                                } else {
                                    task.dataTask?.let { orderAcceptor.acceptTaskDefault(activity, it) }
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Tries local synthesis first. The taskId parameter carries the broadcast text, which is
     * spoken locally or sent as content remotely. A local finish reports the task's id, or "-1"
     * without one. A local error after speaking has started, or a false return from
     * tryBroadcastLocally, sends the same text to broadcastVoiceRemote with the same callbacks.
     */
    private fun broadcastVoice(
        task: WeakTask?,
        taskId: String,
        onFinish: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        val tid = task?.taskId ?: "-1"
        if (!tryBroadcastLocally(
                tid,
                taskId,
                { onFinish(task?.taskId ?: "-1") },
                { broadcastVoiceRemote(task, taskId, onFinish, onError, null) }
            )
        ) {
            broadcastVoiceRemote(task, taskId, onFinish, onError, null)
        }

    }

    /**
     * Posts the synthesis request through OkHttp's enqueue, so the callbacks below run on OkHttp
     * threads. Success needs code "200" and a first data item with code "000000". Its audio is
     * then queued in VoiceCommonManager under the task id, and onSuccess fires only after playback
     * through onBroadcastFinished. Every other result logs the error and calls onFailure, using
     * the server msg, then localError, then a fixed text.
     */
    private fun broadcastVoiceRemote(
        task: WeakTask?, broadcastText: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit, localError: String?
    ) {
        getVoiceAuth { token ->
            val request = buildSynthesisRequest(token, broadcastText, task?.taskId)
            ApiContainer.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Logs the IO failure under event 1106291 before reporting it.
                    logTtsIoError(e, task)
                    e.printStackTrace()
                    onFailure.invoke(e.message ?: localError ?: "Request failed")
                }

                @SuppressLint("MissingPermission")
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        try {
                            val body = response.body()?.string()
                            val result = JsonUtil2.parseObject(body, TTSResult::class.java)
                            val successLog = "response success $body"
                            // An empty data list makes get(0) throw inside the try, which is
                            // caught below and reported as a parse failure.
                            if (result?.code == "200" && result.data?.get(0)?.code == "000000") {
                                // If the task was completed meanwhile, the audio is dropped and
                                // neither callback is invoked.
                                if (!completedTasks.contains(task?.taskId)) {
                                    result.data?.get(0)?.data?.audio?.let { audio ->
                                        task?.taskId?.let { taskId ->
                                            val type = mapVoiceTypeToVolume(task)
                                            // The encoded audio is passed with a data:audio,
                                            // prefix, tagged with the task id so completeTask can
                                            // cancel it through VoiceCommonManager.cancel.
                                            VoiceCommonManager.enqueueWithId("data:audio,$audio", taskId, type) {
                                                onBroadcastFinished(task, audio, type, onSuccess)
                                            }
                                        }
                                    } ?: onSuccess.invoke("no audio")
                                }
                                // Returns for every accepted response, including the
                                // already-completed case, so the error path below is skipped.
                                return
                            }
                            logHttpError(response, task)
                            onFailure.invoke(result?.msg ?: localError ?: "Unknown error")
                        } catch (e: Exception) {
                            logTtsError(e, task)
                            e.printStackTrace()
                            onFailure.invoke("JSON\u89e3\u6790\u5931\u8d25")
                        }
                    } else {
                        // Non-2xx response: the status is logged, the response closed, the reason
                        // phrase shown as a toast and passed to onFailure.
                        logHttpError(response, task)
                        response.close()
                        val failureLog = "Failed to get response: " + response.message()
                        DDToast.showToast(response.message())
                        onFailure.invoke(response.message())
                    }
                }
            })
        }
    }

    /**
     * Plays one broadcast outside taskQueue. It uses "-1" as both the local playback tag and the
     * value given to onFinish. As in broadcastVoice, taskId holds the text to speak.
     */
    fun broadcastVoiceNoQueue(
        orderIds: List<Long>,
        taskId: String,
        onFinish: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        if (!tryBroadcastLocally(
                "-1",
                taskId,
                { onFinish("-1") },
                { broadcastVoiceNoQueueRemote(orderIds, taskId, onFinish, onError, null) }
            )
        ) {
            broadcastVoiceNoQueueRemote(orderIds, taskId, onFinish, onError, null)
        }

    }

    /**
     * Same request as broadcastVoiceRemote, but the order ids are joined with commas, so [12, 34]
     * becomes "12,34". Returned audio is played directly through SoundVibrator at BROADCAST_ARRIVE
     * volume, and onSuccess is not invoked. There is no completedTasks check and no error event
     * logging.
     */
    private fun broadcastVoiceNoQueueRemote(
        orderIds: List<Long>, broadcastText: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit, localError: String?
    ) {
        getVoiceAuth { token ->
            val request = buildSynthesisRequest(token, broadcastText, orderIds.joinToString(","))
            ApiContainer.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    onFailure.invoke(e.message ?: localError ?: "Request failed")
                }

                @SuppressLint("MissingPermission")
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        try {
                            val body = response.body()?.string()
                            val result = JsonUtil2.parseObject(body, TTSResult::class.java)
                            val successLog = "response success $body"
                            if (result?.code == "200" && result.data?.get(0)?.code == "000000") {
                                val audio = result.data?.get(0)?.data?.audio
                                if (audio != null) {
                                    SoundVibrator.getInstance().playEncodedSoundIfEnabled(audio, 0, VolumeSettingType.BROADCAST_ARRIVE)
                                    return
                                }
                                onSuccess.invoke("no audio")
                                return
                            }
                            onFailure.invoke(result?.msg ?: localError ?: "Unknown error")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onFailure.invoke("JSON\u89e3\u6790\u5931\u8d25")
                        }
                    } else {
                        response.close()
                        val failureLog = "Failed to get response: " + response.message()
                        DDToast.showToast(response.message())
                        onFailure.invoke(response.message())
                    }
                }
            })
        }
    }

    /**
     * Builds the signed POST for one synthesis call. A fresh requestId is generated on each call
     * and reused in the Request-Id header, both requestId fields of the body, and the signature
     * input.
     */
    fun buildSynthesisRequest(bizToken: String, content: String, orderId: String?): Request {
        val requestId = "dada${UUID.randomUUID()}"
        val headers = Headers.Builder()
            .add("Request-Id", requestId)
            .add("Net-State", "1")
            .add("Sequence-Id", "-1")
            .add("Service-Type", "synthesis")
            .add("Applicator", "1")
            .add("Protocol", "2")
            .add(
                "Property",
                "{\"version\":\"${PhoneInfo.versionName}\",\"parameters\":{\"aue\":\"3\",\"sr\":\"16000\",\"sp\":\"1.3\",\"vol\":\"10.0\",\"tim\":\"0\",\"tt\":\"0\"},\"platform\":\"Android&${PhoneInfo.model}&${PhoneInfo.osVersion}\"}"
            )
            .add("Application-Id", "<APPLICATION_ID>")
            .add("User-Id", PhoneInfo.userId)
            .build()
        // Read once, so the signature and the body carry the same timestamp.
        val timestamp = System.currentTimeMillis()
        // The HMAC-MD5 input joins token, requestId and timestamp with underscores; token t,
        // requestId dadaX and timestamp 1700 give t_dadaX_1700.
        val sign = HmacSigner.hmacMd5(
            "", "${bizToken}_${requestId}_${timestamp}"
        )
        // 播报文本需按JSON字符串转义后再拼入请求体
        val escapedContent = JSONObject.quote(content).let { it.substring(1, it.length - 1) }
        // The body is a string template, so only content is escaped. For content a"b, quote
        // returns "a\"b" with outer quotes, and stripping them leaves a\"b inside the template's
        // own quotes. A null orderId is rendered as the text null in extParamJson.
        val requestBody = """
            {
                "requestId": "$requestId",
                "timestamp": "$timestamp",
                "content": "$escapedContent",
                "verifyInfo": {
                    "bizToken": "$bizToken",
                    "transporterId": "${VoiceTokenUtil.getUserId()}",
                    "extParamJson": "{\"order_id\":\"${orderId}\"}",
                    "sequenceId": "-1",
                    "requestId": "$requestId",
                    "bizType": "1",
                    "token": "${VoiceTokenUtil.getSignature()}"
                },
                "sign": "$sign"
            }
            """.trimIndent()
        // Sent as UTF-8 JSON to the URL that VoiceApi supplies.
        return Request.Builder()
            .url(VoiceApi.INSTANCE.getTtsUrl())
            .headers(headers)
            .post(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody)
            )
            .build()
    }


    /**
     * Synchronous: passes the current voiceAuthCode straight to the callback on the caller's
     * thread, with no fetch or check.
     */
    private fun getVoiceAuth(onSuccess: (String) -> Unit) {
        onSuccess(voiceAuthCode)
    }

    // 播报结束后记录任务并回调
    private fun onBroadcastFinished(
        task: WeakTask?, source: String, type: VolumeSettingType, onSuccess: (String) -> Unit
    ) {
        // Recording the id makes later remote responses and handlePlaybackFinished skip this task,
        // and makes enqueueTask reject it until resetAll clears completedTasks.
        task?.taskId?.let { completedTasks.add(it) }
        // The audio string is handed to onSuccess as its argument.
        onSuccess(source)
    }

    /**
     * Chooses the volume setting from voiceType: 2 gives BROADCAST_ARRIVE, 3 BROADCAST_FETCH, 4
     * BROADCAST_FINISH. 1, any other value and null fall back to ACCEPTED.
     */
    private fun mapVoiceTypeToVolume(task: WeakTask): VolumeSettingType {
        return when (task.voiceType) {
            1 -> VolumeSettingType.ACCEPTED
            4 -> VolumeSettingType.BROADCAST_FINISH
            3 -> VolumeSettingType.BROADCAST_FETCH
            2 -> VolumeSettingType.BROADCAST_ARRIVE
            else -> VolumeSettingType.ACCEPTED
        }
    }

    /**
     * Sends event 1106291 with the exception message as both errorCode and errorMsg. A null task
     * or voiceType makes the !! throw inside the try, and the exception is swallowed, so no log is
     * sent.
     */
    private fun logTtsError(e: Exception?, task: WeakTask?) {
        try {
            AppLogSender.sendLogNew(
                1106291,
                EventParams
                    .of("errorCode", e?.message)
                    .put("errorMsg", e?.message)
                    .put("weakAssignRecordId", task?.dataTask?.weakAssignRecordId)
                    .put("source", task?.voiceType!!.toString())
                    .getParams()
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Same event as logTtsError, but errorCode is the HTTP status and errorMsg the reason phrase.
     */
    private fun logHttpError(response: Response?, task: WeakTask?) {
        try {
            AppLogSender.sendLogNew(
                1106291,
                EventParams
                    .of("errorCode", response?.code())
                    .put("errorMsg", response?.message())
                    .put("weakAssignRecordId", task?.dataTask?.weakAssignRecordId)
                    .put("source", task?.voiceType!!.toString())
                    .getParams()
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Same as logTtsError, for the IOException from a failed call.
     */
    private fun logTtsIoError(e: IOException?, task: WeakTask?) {
        try {
            AppLogSender.sendLogNew(
                1106291,
                EventParams
                    .of("errorCode", e?.message)
                    .put("errorMsg", e?.message)
                    .put("weakAssignRecordId", task?.dataTask?.weakAssignRecordId)
                    .put("source", task?.voiceType!!.toString())
                    .getParams()
            )
        } catch (_: Exception) {
        }
    }


    /**
     * Keyed by task id. sortTaskQueue keeps the insertion order equal to the play order, so the
     * first value is always the next task to play.
     */
    internal val taskQueue: MutableMap<String, WeakTask> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * Cleared by resetAll together with the other queues.
     */
    internal val processedTaskIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /**
     * True while the head task is in flight. The ticker sets it; completeTask and resetAll clear
     * it.
     */
    internal val processing = AtomicBoolean(false)

    // 当前正在处理的任务 id
    private var processingTaskId: String? = null

    /**
     * True only inside resetAll's locked section; enqueueTask and resetAll return early when they
     * see it.
     */
    private var clearing = false

    private var ttsHelper: OrderAcceptor = OrderAcceptor()

    /**
     * Ids added through enqueuePending, without duplicates; emptied by resetAll.
     */
    private val pendingQueue = ConcurrentLinkedQueue<String>()

    /**
     * Holds one of the TTS_STATE_ constants; tryBroadcastLocally speaks only when it reads
     * TTS_STATE_INITIALIZED.
     */
    val ttsState = AtomicInteger(TTS_STATE_IDLE)

    /**
     * Claimed with compareAndSet in tryBroadcastLocally, so at most one local utterance runs at a
     * time. It is released on a speak failure, in releaseLocalTts and resetAll, and in
     * completeTask when the owning id completes.
     */
    val localPlaybackActive = AtomicBoolean(false)

    /**
     * Created once by initLocalTtsManager under initLock and never set back to null here, so a
     * disabled switch only stops playback and keeps the instance.
     */
    private var localTtsManager: LocalTtsManager? = null

    /**
     * Serializes creation of localTtsManager.
     */
    private val initLock = Any()

    /**
     * Guards against starting a second ticker.
     */
    private var processingStarted = false

    /**
     * Set with errorCallback and currentTaskId when local speaking starts; all three are cleared
     * together.
     */
    var finishCallback: (() -> Unit)? = null

    var errorCallback: ((String) -> Unit)? = null


    /**
     * Tag of the current local utterance. completeTask compares it, so completing a different id
     * leaves the current playback's callbacks in place.
     */
    @Volatile
    var currentTaskId: String? = null


    /**
     * Decides what happens once a task reaches the head. taskId here is the broadcast text. Types
     * 1, 2 and 3, when each has its own reminder switch on and voiceControlAccept is true, play
     * the prompt, log event 1006621 with the voiceType as source, and record a reply with mode
     * voiceType minus one (type 2 uses mode 1). Every other case finishes at once with
     * "replay_not_open".
     */
    @SuppressLint("MissingPermission")
    private fun handlePlaybackFinished(
        task: WeakTask,
        taskId: String,
        taskType: VolumeSettingType,
        onFinish: (String) -> Unit,
    ) {
        when {
            // If this condition fails for type 1, the remaining branches do not match either, and
            // the task falls to the else branch.
            task.voiceType == 1 && VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled() && task.dataTask?.voice_delivery_accept_output?.voiceControlAccept == true -> {
                if (PermissionHelper2.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    // For an already completed task no callback runs here, so onFinish is not
                    // invoked.
                    if (!completedTasks.contains(task.taskId)) {
                        SoundVibrator.getInstance()
                            .playAssetSound(AUDIO_PATH, 0, VolumeSettingType.ACCEPTED)
                        sendLog(task, "1006621", null, null, 1)
                        // The first callback synthesizes and plays the text, and its error handler
                        // completes the task before finishing. The second callback finishes with
                        // the text and refreshes the UI.
                        ASRUtil.recordVoice(task.taskId, task, {
                            broadcastVoice(task, taskId, onFinish) { errorCode ->
                                task.taskId?.let { completeTaskOnMainThread(it) }
                                onFinish(errorCode)
                                // Errors other than "replay_not_open" also refresh the UI.
                                if (errorCode != "replay_not_open") refreshActivityUi()
                            }
                        }, {
                            onFinish(taskId)
                            refreshActivityUi()
                        }, 0)
                    }
                } else {
                    // Without RECORD_AUDIO, the task finishes immediately with its text and the UI
                    // is refreshed, with no prompt or recording.
                    onFinish(taskId)
                    refreshActivityUi()
                }
            }

            task.voiceType == 2 && VoiceReminderGate.INSTANCE.isFinishArriveVoiceEnabled() && task.dataTask?.voice_delivery_accept_output?.voiceControlAccept == true -> {
                if (PermissionHelper2.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    if (!completedTasks.contains(task.taskId)) {
                        SoundVibrator.getInstance()
                            .playAssetSound(AUDIO_PATH, 0, VolumeSettingType.ACCEPTED)
                        sendLog(task, "1006621", null, null, 2)
                        ASRUtil.recordVoice(task.taskId, task, {
                            broadcastVoice(task, taskId, onFinish) { errorCode ->
                                task.taskId?.let { completeTaskOnMainThread(it) }
                                onFinish(errorCode)
                                if (errorCode != "replay_not_open") refreshActivityUi()
                            }
                        }, {
                            onFinish(taskId)
                            refreshActivityUi()
                        }, 1)
                    }
                } else {
                    onFinish(taskId)
                    refreshActivityUi()
                }
            }

            task.voiceType == 3 && VoiceReminderGate.INSTANCE.isFinishPickupVoiceEnabled() && task.dataTask?.voice_delivery_accept_output?.voiceControlAccept == true -> {
                if (PermissionHelper2.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    if (!completedTasks.contains(task.taskId)) {
                        SoundVibrator.getInstance()
                            .playAssetSound(AUDIO_PATH, 0, VolumeSettingType.ACCEPTED)
                        sendLog(task, "1006621", null, null, 3)
                        ASRUtil.recordVoice(task.taskId, task, {
                            broadcastVoice(task, taskId, onFinish) { errorCode ->
                                task.taskId?.let { completeTaskOnMainThread(it) }
                                onFinish(errorCode)
                                if (errorCode != "replay_not_open") refreshActivityUi()
                            }
                        }, {
                            onFinish(taskId)
                            refreshActivityUi()
                        }, 2)
                    }
                } else {
                    onFinish(taskId)
                    refreshActivityUi()
                }
            }

            // Type 4 finishes at once without a UI refresh; the ticker's finish callback then
            // completes it.
            task.voiceType == 4 -> {
                onFinish("replay_not_open")
            }

            else -> {
                onFinish("replay_not_open")
            }
        }
    }



    /**
     * Posts a LocationChangeEvent carrying the current PhoneInfo coordinates on the top activity's
     * UI thread; nothing happens when there is no top activity.
     */
    private fun refreshActivityUi() {
        MultiDialogView.getTopActivity()?.runOnUiThread {
            org.greenrobot.eventbus.EventBus.getDefault().post(com.velvafen.mobile.delivery.event.LocationChangeEvent(PhoneInfo.lng, PhoneInfo.lat))
        }
    }


    /**
     * Starts order acceptance on the top activity; nothing happens when there is none.
     */
    internal fun runTaskOnUiThread(task: WeakTask) {
        val activity = MultiDialogView.getTopActivity()
        activity?.let { initOrderList(it, task) }
    }


    /**
     * Accumulates an analytics event for the task and swallows any exception thrown while building
     * or sending it.
     */
    internal fun sendLog(
        task: WeakTask?,
        event: String,
        contents: List<Content>?,
        match: Boolean?,
        source: Int
    ) {
        try {
            // taskId is cut at the first underscore, so 123_2 logs as 123. orderIds is written as
            // [1, 2], or [] when there are no orders. enableReply is true only if the accept-reply
            // switch is on and voiceControlAccept is true.
            AppLogSender.setAccumulateLog(
                event,
                EventParams
                    .of("taskId", task?.taskId?.split("_")?.get(0) ?: task?.taskId)
                    .put("weakAssignRecordId", task?.dataTask?.weakAssignRecordId ?: "")
                    .put(
                        "broadcastContent",
                        task?.dataTask?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.broadcastContent
                    )
                    .put("enableBroadcast", VoiceReminderGate.INSTANCE.isAssignVoiceEnabled())
                    .put("replyContent", contents?.firstOrNull()?.text ?: "")
                    .put("matched", match ?: "")
                    .put("source", source.toString())
                    .put(
                        "enableReply", if (VoiceReminderGate.INSTANCE.isAcceptReplyVoiceEnabled())
                            task?.dataTask?.voice_delivery_accept_output?.voiceControlAccept == true
                        else false
                    )
                    .put(
                        "orderIds", task?.dataTask?.orders?.map { it.id }?.joinToString(
                            prefix = "[", postfix = "]"
                        ) { it.toString() } ?: "[]"
                    )
                    .getParams()
            )
        } catch (_: Exception) {
        }
    }


    /**
     * Returns the live synchronized map, not a copy.
     */
    fun getTaskQueue(): MutableMap<String, WeakTask> {
        return taskQueue
    }


    /**
     * 是否禁用本地TTS
     * 只要满足以下任一条件，就认为需要禁用本地TTS：
     * tts部分开始能完全关闭的前提下，才会检查机型白名单
     * 1.关闭本地 TTS 开关（a_close_local_tts_switch==0）
     * 2.不在本地 TTS 机型灰度白名单（a_local_tts_brand_white_list）
     * 第一条交给服务端关闭开关，直接禁用，不关注机型
     * 第二条基于机型，因此只会在开关开启时检查，否则无意义。
     * @return true 表示本地TTS不可用，true则需fallback到远程TTS；false 表示尝试启用本地TTS。
     */
    private fun isLocalTtsDisabled(): Boolean {
        // Any non-zero switch value passes this check and moves on to the brand check.
        if (RemoteConfig.getInt("a_close_local_tts_switch", 0) == 0) return true
        return !isLocalTtsBrandAllowed()
    }



    private fun isLocalTtsBrandAllowed(): Boolean {
        // Lowercased with Locale.ROOT so the comparison does not depend on the device locale.
        val brand = BaseInfo.getDeviceBrand().orEmpty().lowercase(Locale.ROOT)
        // A blank brand is never allowed, even with a wildcard in the list.
        if (brand.isBlank()) return false
        val whiteListStr = RemoteConfig.getString(
            "a_local_tts_brand_white_list", "vivo,xiaomi,redmi"
        )
        // Entries are trimmed, lowercased and stripped of blanks: " Vivo, XIAOMI ,," yields vivo
        // and xiaomi.
        val whiteList = whiteListStr
            .split(",")
            .asSequence()
            .map { it.trim().lowercase(Locale.ROOT) }
            .filter { it.isNotBlank() }
            .toList()

        // * or all allows every non-blank brand; otherwise the lowercased brand must match an
        // entry exactly.
        val allowed = whiteList.any { it == "*" || it == "all" || it == brand }

        return allowed
    }


    /**
     * When local TTS is disabled, this stops any active local playback but keeps the manager; when
     * it is enabled, it creates the manager if needed.
     */
    private fun updateLocalTtsState() {
        if (isLocalTtsDisabled()) {
            releaseLocalTts()
        } else {
            initLocalTtsManager()
        }
    }


    @SuppressLint("CheckResult")
    fun prepareTts() {
        // 先同步更新本地TTS开关的状态，保证广播流程基于最新配置判断
        updateLocalTtsState()
        // Emits a single true; both handlers are empty, so the only effect of prepareTts is the
        // state update above.
        Observable.create<Boolean> { emitter ->
            emitter.onNext(true)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(2, TimeUnit.SECONDS)
            .subscribe({ }, { })

    }



    /**
     * Moves ttsState from IDLE to INITIALIZING and creates the manager. INITIALIZED and ERROR
     * return at once, so a failed manager is not retried.
     */
    private fun initLocalTtsManager() {
        when (ttsState.get()) {
            TTS_STATE_IDLE, TTS_STATE_INITIALIZING -> {} // Initialization in progress or not started, proceed
            TTS_STATE_INITIALIZED, TTS_STATE_ERROR -> return // Already initialized or in error state, do nothing
        }
        // Checked again under initLock, so two threads that both passed the first check create
        // only one manager.
        synchronized(initLock) {
            if (localTtsManager != null) return
            if (ttsState.get() != TTS_STATE_IDLE) return
            ttsState.set(TTS_STATE_INITIALIZING)
            localTtsManager = LocalTtsManager(DadaApplication.getInstance(), VoicePlaybackCallback())
        }
    }


    /**
     * Drops the task while a reset is running, when its id is null, or when the id is already
     * queued or completed. Otherwise it inserts the task and re-sorts, all under lock; the lock is
     * reentrant, so sortTaskQueue can take it again.
     */
    fun enqueueTask(task: WeakTask) {
        lock.withLock {
            if (clearing) return
            val id = task.taskId ?: return
            if (taskQueue.containsKey(id) || completedTasks.contains(id)) {
                return
            }
            // A type-1 task arriving while a task of another type is being processed preempts it.
            // The task in progress is completed, which also resets processing, so the next tick
            // picks up the new head.
            if (processing.get()) {
                val current = processingTaskId?.let { taskQueue[it] }
                if (current != null && current.voiceType != 1 && task.voiceType == 1) {
                    current.taskId?.let { completeTaskOnMainThread(it) }
                }
            }
            taskQueue[id] = task
            sortTaskQueue()
        }
    }


    private fun sortTaskQueue() {
        lock.withLock {
            // Sorts by voiceType and then by id: entries (b,3), (z,1), (a,3) come out as z, a, b,
            // so type 1 plays first.
            taskQueue.entries.sortedWith(
                compareBy<MutableMap.MutableEntry<String, WeakTask>> {
                    it.value.voiceType
                }.thenBy { it.key }
            ).let { sorted ->
                taskQueue.clear()
                sorted.forEach { taskQueue[it.key] = it.value }
            }
        }
    }


    /**
     * 与completeTask相同；开关开启且在主线程调用时，转到后台线程执行
     */
    @JvmStatic
    fun completeTaskOnMainThread(taskId: String) {
        // Hands off to a background executor only when the async-interrupt flag is on and the
        // caller is on the main thread; otherwise completion runs on the caller's thread before
        // returning.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        if (ConfigKeys.isAsyncInterruptPlaybackEnabled() && isMainThread) {
            TaskExecutor.getInstance().submit {
                completeTask(taskId)
            }
        } else {
            completeTask(taskId)
        }
    }


    /**
     * 直接结束后台正在进行的那条任务
     */
    private fun completeTask(taskId: String) {
        // Removes the task, marks it completed and stops its audio, all under lock.
        lock.withLock {
            if (taskQueue.containsKey(taskId)) {
                taskQueue.remove(taskId)
            }

            // Cleared for any id, not only the one in flight, which lets the ticker take the next
            // head.
            if (processing.get()) {
                processing.set(false) // Reset processing state
            }

            if (!completedTasks.contains(taskId)) {
                completedTasks.offer(taskId)
            }
            // 只有当当前正在播放的任务匹配时，才清除播放状态
            try {
                // Local playback state is cleared only when the manager reports that it stopped
                // this id and currentTaskId still matches it.
                if (localTtsManager?.stopIfOwner(taskId) == true) {
                    if (currentTaskId == taskId) {
                        localPlaybackActive.set(false)
                        finishCallback = null
                        errorCallback = null
                        currentTaskId = null
                    }
                }
            } catch (_: Exception) {
            }

            // Also cancels any remote audio queued under this id.
            VoiceCommonManager.cancel(taskId)
        }
    }


    /**
     * Without isRobBet, it clears only when every queued task has voiceType 1: a queue of types 1,
     * 1, or an empty queue, is cleared, while 1, 3 returns untouched. isRobBet true clears in
     * every case.
     */
    fun resetAll(isRobBet: Boolean = false) {
        lock.withLock {
            if (clearing) return

            //竞价开始的时候，默认清理按距离播报的任务，如果有加急单和优先级订单会走队列
            if (!isRobBet && taskQueue.values.any { it.voiceType != 1 }) return

            clearing = true
            try {
                localTtsManager?.stopSpeaking()
                localPlaybackActive.set(false)
                currentTaskId = null
                finishCallback = null
                errorCallback = null
            } catch (_: Exception) {
            }
            taskQueue.clear()
            // Emptying completedTasks lets previously finished ids be enqueued again.
            completedTasks.clear()
            processing.set(false) // Reset processing state
            pendingQueue.clear()
            processedTaskIds.clear()
            clearing = false
        }
    }


    /**
     * 停止正在进行的本地TTS播报并清除回调
     */
    private fun releaseLocalTts() {
        try {
            // Does nothing unless local playback is active; the manager and ttsState are left
            // unchanged.
            if (!localPlaybackActive.get()) {
                return
            }
            localTtsManager?.stopSpeaking()
            localPlaybackActive.set(false)
            currentTaskId = null
            finishCallback = null
            errorCallback = null
        } catch (_: Exception) {
        }
    }


    /**
     * 尝试使用本地TTS进行语音播报。
     * @return true表示已由本地TTS进行播报；false表示未成功启动本地播报，调用方可尝试走远程TTS。
     */
    private fun tryBroadcastLocally(
        taskId: String,
        orderId: String,
        onFinish: () -> Unit,
        onError: (String) -> Unit
    ): Boolean {
        // Disabled by config: stops any local playback and reports false so the caller goes
        // remote.
        if (isLocalTtsDisabled()) {
            releaseLocalTts()
            return false
        }

        initLocalTtsManager()
        val state = ttsState.get()
        // Not yet initialized or failed: the caller falls back to remote synthesis.
        if (state != TTS_STATE_INITIALIZED) {
            return false
        }
        // Fails when another local utterance holds the flag, and the caller then goes remote.
        if (!localPlaybackActive.compareAndSet(false, true)) return false

        // Stored before speaking so that playback end or error can run the caller's callbacks for
        // this tag.
        currentTaskId = taskId
        finishCallback = onFinish
        errorCallback = onError
        try {
            // The start event is sent only when sampling is enabled.
            if (ConfigKeys.isLocalTtsHighFreqLogSampled()) {
                AppLogSender.setRealTimeLog(
                    "1006717", EventParams.of("taskId", taskId).getParams()
                )
            }
            // Tagged with taskId and speaks its second argument, which is the broadcast text
            // passed in from broadcastVoice.
            localTtsManager?.speakWithTag(taskId, orderId)
            return true
        } catch (e: Exception) {
            // A throw while starting is logged to both channels, and the state set above is rolled
            // back so the caller can go remote.
            AppLogSender.setRealTimeLog(
                "1006719",
                EventParams
                    .of("taskId", taskId)
                    .put("errorCode", 999)
                    .put("errorMessage", e.message ?: "Unknown exception")
                    .getParams()
            )
            AppLogSender.sendLogNew(
                1102034, EventParams
                    .of("taskId", taskId)
                    .put("errorCode", 999)
                    .put("errorMessage", e.message ?: "Unknown exception")
                    .getParams()
            )
            localPlaybackActive.set(false)
            finishCallback = null
            errorCallback = null
            currentTaskId = null
            return false
        }
    }



    /**
     * The contains check and offer run together under lock, so callers of this method never add
     * the same id twice.
     */
    fun enqueuePending(taskId: String) {
        lock.withLock {
            if (!pendingQueue.contains(taskId)) {
                pendingQueue.offer(taskId)
            }
        }
    }


    /**
     * Returns the live queue, not a copy.
     */
    fun getPendingQueue(): ConcurrentLinkedQueue<String> {
        return pendingQueue
    }
}
