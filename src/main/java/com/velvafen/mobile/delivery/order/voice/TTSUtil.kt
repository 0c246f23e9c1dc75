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
import kit.app.mobile.feature.common.net.api.ApiContainer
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

object TTSUtil {
    // 已完成播报的任务 id
    private val completedTasks = ConcurrentLinkedQueue<String>()

    // 保护语音缓存目录的读写
    private val lock: Lock = ReentrantLock()

    /**
     * A single acceptor is shared by all calls, so acceptFrom is set again before each accept.
     */
    private val orderAcceptor = OrderAcceptor()

    // 语音合成鉴权码
    var voiceAuthCode: String = ""

    // 待播报任务，key 为播报文案
    val allTasks = ConcurrentHashMap<String, WeakTask>()

    /**
     * Plays at most one pending task per call, and an empty map returns at once. The callbacks do
     * nothing, so this does not chain to the next task on its own.
     */
    fun startProcessingTasks() {
        // 到达播报（voiceType 为 1）优先，其次按任务 id 排序
        val next = allTasks.entries
            .sortedWith(compareBy<Map.Entry<String, WeakTask>> { it.value.voiceType != 1 }.thenBy { it.value.taskId })
            .firstOrNull() ?: return
        // The entry is removed before playback starts, so a later call never picks the same text
        // twice. A new task added under the same text while this one plays gets its own entry.
        allTasks.remove(next.key)
        broadcastVoice(next.value, next.key, {}, {})
    }

    /**
     * Deletes only the files directly inside the cache directory, on the IO scheduler, while
     * holding the lock. Both success and error go on to process the next task, so a failed clear
     * never stalls the queue.
     */
    fun clearVoiceCache() {
        Observable.create<Unit> { emitter ->
            try {
                lock.withLock {
                    val dir = File(DadaApplication.getInstance().cacheDir, "voice_audio_cache")
                    if (dir.exists() && dir.isDirectory) {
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
                startProcessingTasks()
            }, { e ->
                val message = "Cache clear failed or timed out: " + e.message
                startProcessingTasks()
            })
    }

    fun initOrderList(activity: Activity, task: WeakTask) {
        // Distance work and acceptance start on the UI thread, because acceptOrder and acceptTask
        // are given the activity.
        activity.runOnUiThread {
            task.dataTask?.orders?.let { orders ->
                val size = orders.size
                var count = 0
                for (order in orders) {
                    order.supplierDistanceBetweenYou(object : DistanceCalculator.DistanceCallback {
                        override fun onDistance(distance: Float) {
                            order.setDistanceBetweenYouAndSupplier(distance)
                            // 所有订单距离计算完成后再接单
                            if (++count == size) {
                                task.dataTask?.setVoiceControl(true)
                                val info = OrderTaskInfo()
                                info.setSourceFrom(1)
                                info.setTask(task.dataTask)
                                // taskType 1 sets acceptFrom to 28, and every other value sets it
                                // to 1.
                                if (task.dataTask?.taskType == 1) {
                                    orderAcceptor.acceptFrom = 28
                                } else {
                                    orderAcceptor.acceptFrom = 1
                                }
                                // Type 1 accepts the first order on its own, and other types
                                // accept the whole task.
                                if (task.dataTask?.type == 1) {
                                    task.dataTask?.let { dataTask ->
                                        orderAcceptor.acceptOrder(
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
                                    orderAcceptor.acceptTask(activity, task.dataTask)
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * Local speech is tried first. Remote synthesis runs only when the local engine reports an
     * error, and that error is passed along as a fallback failure message.
     */
    fun broadcastVoice(
        task: WeakTask?, broadcastText: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        // 优先本地播报，失败后使用远程合成
        VoiceCommonManager.speak(
            broadcastText,
            { onBroadcastFinished(task, "local_tts", mapVoiceTypeToVolume(task), onSuccess) },
            { localError -> broadcastVoiceRemote(task, broadcastText, onSuccess, onFailure, localError) }
        )
    }

    private fun broadcastVoiceRemote(
        task: WeakTask?, broadcastText: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit, localError: String?
    ) {
        getVoiceAuth { token ->
            val request = buildSynthesisRequest(token, broadcastText, task?.taskId)
            ApiContainer.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    logTtsIoError(e, task)
                    e.printStackTrace()
                    // The IO message comes first, then the local engine's error, then a fixed
                    // text.
                    onFailure.invoke(e.message ?: localError ?: "Request failed")
                }

                @SuppressLint("MissingPermission")
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        try {
                            val body = response.body()?.string()
                            val result = JsonUtil2.parseObject(body, TTSResult::class.java)
                            val successLog = "response success $body"
                            // Counts as success only when the top-level code is "200" and the
                            // first data element's code is "000000". An empty data list makes
                            // get(0) throw, and the catch block then reports a failure.
                            if (result?.code == "200" && result.data?.get(0)?.code == "000000") {
                                // Skips playback when this task id already finished once. The
                                // method still returns without calling onSuccess or onFailure, so
                                // the caller gets no callback for a repeat.
                                if (!completedTasks.contains(task?.taskId)) {
                                    result.data?.get(0)?.data?.audio?.let { audio ->
                                        task?.taskId?.let { taskId ->
                                            val type = mapVoiceTypeToVolume(task)
                                            // Audio is queued under the task id with the volume
                                            // type chosen from voiceType. The task is marked
                                            // completed only after playback finishes.
                                            VoiceCommonManager.enqueueWithId("data:audio,$audio", taskId, type) {
                                                onBroadcastFinished(task, audio, type, onSuccess)
                                            }
                                        }
                                    } ?: onSuccess.invoke("no audio")
                                }
                                // Returning here keeps a successful result from also reaching
                                // logHttpError and onFailure below.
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
                        logHttpError(response, task)
                        val failureLog = "Failed to get response: " + response.message()
                        DDToast.showToast(response.message())
                        onFailure.invoke(response.message())
                    }
                }
            })
        }
    }

    /**
     * Same local-then-remote order as broadcastVoice, but no completion record is kept and no task
     * queue is used.
     */
    fun broadcastVoiceNoQueue(
        orderIds: List<Int?>, broadcastText: String,
        onSuccess: (String) -> Unit, onFailure: (String) -> Unit
    ) {
        VoiceCommonManager.speak(
            broadcastText,
            { onSuccess("local_tts") },
            { localError -> broadcastVoiceNoQueueRemote(orderIds, broadcastText, onSuccess, onFailure, localError) }
        )
    }

    private fun broadcastVoiceNoQueueRemote(
        orderIds: List<Int?>, broadcastText: String,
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
                                    // On this path onSuccess is not called after playback starts.
                                    // The volume type is always the arrival one, whatever the
                                    // text.
                                    SoundVibrator.getInstance().playAudio(audio, 0, VolumeSettingType.BROADCAST_ARRIVE)
                                    return
                                }
                                // A success response with no audio still counts as success.
                                onSuccess.invoke("no audio")
                                return
                            }
                            onFailure.invoke(result?.msg ?: localError ?: "Unknown error")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onFailure.invoke("JSON\u89e3\u6790\u5931\u8d25")
                        }
                    } else {
                        val failureLog = "Failed to get response: " + response.message()
                        DDToast.showToast(response.message())
                        onFailure.invoke(response.message())
                    }
                }
            })
        }
    }

    /**
     * Null text or a null requestId is put into the JSON object, and JSONObject.put leaves out
     * keys whose value is null.
     */
    fun buildSynthesisRequest(token: String, text: String?, requestId: String?): Request {
        val body = JSONObject()
            .put("text", text)
            .put("requestId", requestId)
        return Request.Builder()
            .url("https://tts.example/api/synthesis")
            .addHeader("Authorization", token)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
            .build()
    }

    /**
     * Hands over the stored auth code directly, and it may be an empty string.
     */
    private fun getVoiceAuth(onSuccess: (String) -> Unit) {
        onSuccess(voiceAuthCode)
    }

    // 播报结束后记录任务并回调
    private fun onBroadcastFinished(
        task: WeakTask?, source: String, type: VolumeSettingType, onSuccess: (String) -> Unit
    ) {
        // A null task or taskId is not recorded, but onSuccess is still called.
        task?.taskId?.let { completedTasks.add(it) }
        onSuccess(source)
    }

    /**
     * Only voiceType 1 maps to the arrival volume, and everything else, null included, uses the
     * order volume.
     */
    private fun mapVoiceTypeToVolume(task: WeakTask?): VolumeSettingType {
        return if (task?.voiceType == 1) {
            VolumeSettingType.BROADCAST_ARRIVE
        } else {
            VolumeSettingType.ORDER_BROADCAST
        }
    }

    private fun logTtsError(exception: Exception, task: WeakTask?) {
        // 记录TTS错误日志
        Log.e("TTSError", "TTS处理错误: ${exception.message}")
    }

    private fun logHttpError(response: Response?, task: WeakTask?) {
        // 记录HTTP错误日志
        Log.e("HttpError", "HTTP请求错误: ${response?.message()}")
    }

    private fun logTtsIoError(exception: IOException, task: WeakTask?) {
        // 记录IO错误日志
        Log.e("IOError", "IO操作错误: ${exception.message}")
    }
}
