/*
 * Runs each ChatMsgTask's subtasks (voice upload, voice-to-text, text polish, voice polish) all at
 * once and reports one combined result when every subtask has reported back. addTask registers a
 * TaskContext in the shared map, keyed by message id, and dispatchSubTasks starts each subtask.
 * Each subtask writes its output into task.taskResult.data and then calls handleSubTaskCompletion.
 * When the completed count reaches the total, finishTask sets code and desc once, hands the result
 * to TaskUtils.taskCompletion and drops the map entry. Polish requests may poll the server again
 * on the main handler. The atomic counters and the finished flag in TaskContext are the only state
 * the callbacks share, and finished makes late callbacks do nothing.
 */
package app.chat.risk.polish

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.im.util.ChatMsgSubTaskType
import com.velvafen.mobile.delivery.order.voice.ASRUtil
import com.velvafen.mobile.delivery.pojo.im.ChatMsgTask
import com.velvafen.mobile.delivery.pojo.im.IMNewPolishRequest
import com.velvafen.mobile.delivery.pojo.im.IMNewPolishResult
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.tools.DevUtil
import app.chat.util.AmrConverter
import app.chat.util.ChatKeys
import app.common.permission.ImageUploader2
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.LegacyApiSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import im.receive.ImEventCallback
import im.receive.ImVoiceCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import jd.jszt.chatmodel.bean.BaseMsgBean
import jd.jszt.chatmodel.bean.VoiceMsgBean
import jd.jszt.chatmodel.task.TaskUtils

/**
 * 消息风险检测与新版润色任务调度：按子任务类型执行语音上传、语音转文本、文本/语音润色，
 * 全部子任务完成后回调任务结果。
 */
object MsgRiskCheckAndNewPolishUtil {

    private const val TAG = "MsgRiskCheckAndNewPolishUtil"
    /**
     * Holds the tasks still running, keyed by TaskContext.key. putIfAbsent in addTask blocks a
     * second task with the same key while the first runs, and finishTask removes the entry only if
     * it still maps to the same context.
     */
    private val tasks = ConcurrentHashMap<String, TaskContext>()

    /**
     * 语音消息先转文本，再调用润色接口
     *
     * @param callback 成功/失败均回调；失败可能发生在语音转文本或接口请求阶段
     */
    fun polishVoiceMsg(
        taskContext: TaskContext,
        baseMsgBean: BaseMsgBean?,
        localFilePath: String,
        callback: PolishCallback
    ) {
        // The id given to ASR comes from the message bean, or from the context when the bean or
        // its msgParam is null.
        val msgId = baseMsgBean?.msgParam?.msgId ?: taskContext.msgId
        // 走 ASR 语音转文本
        convertVoiceToText(msgId, localFilePath, object : ImVoiceCallback {
            // The recognised text becomes originContent of a "voice" polish request, and from here
            // sendPolishRequest reports success or failure to the callback.
            override fun onVoiceResult(msgId: String?, text: String) {
                sendPolishRequest(
                    taskContext = taskContext,
                    baseMsgBean = baseMsgBean,
                    msgType = "voice",
                    originContent = text,
                    callback = callback
                )
            }

            override fun onVoiceEvent(
                theVoiceMsgId: String,
                msgId: String?,
                errorCode: String?,
                errorMsg: String?
            ) {
                // A failure can come from path parsing, AMR conversion or ASR itself; in the first
                // two cases convertVoiceToText passes an empty theVoiceMsgId, so requestId is
                // logged as "".
                AppLogSender.sendLogNew(
                    1106329, EventParams.of(
                        "msgId", msgId
                    ).put("errorCode", errorCode)
                        .put("errorMsg", errorMsg)
                        .put("requestId", theVoiceMsgId).getParams()
                )
                // No original text or result exists at this point, so a caller that stores
                // originContent gets null here.
                callback.onFailure(msgId, null, null, errorCode, errorMsg)
            }
        })
    }

    fun addTask(task: ChatMsgTask) {
        val baseMsgBean = task.baseMsgBean
        val msgId = baseMsgBean?.msgParam?.msgId ?: task.taskResult.msgId
        // A null or empty msgId gives a key built from the task's identity hash, for example
        // "NO_MSG_ID_12345", so tasks without ids never clash with each other. The msgId field
        // falls back to this key only when msgId is null; an empty msgId stays empty.
        val taskKey = msgId?.takeIf { it.isNotEmpty() } ?: "NO_MSG_ID_${System.identityHashCode(task)}"
        // The total counts list entries, including repeated or unknown types. A null list gives 0,
        // and dispatch then finishes the task at once.
        val subTaskCount = task.subTaskList?.size ?: 0
        val taskContext = TaskContext(
            key = taskKey,
            msgId = msgId ?: taskKey,
            task = task,
            totalSubTaskCount = subTaskCount
        )
        // A duplicate key returns early, so the second task gets no result of its own and only the
        // first one's subtasks run.
        val oldTask = tasks.putIfAbsent(taskKey, taskContext)
        if (oldTask != null) {
            DevUtil.d(TAG, "addTask duplicate msgId=$msgId taskKey=$taskKey")
            return
        }
        DevUtil.d(TAG, "addTask msgId=$msgId taskKey=$taskKey subTaskCount=$subTaskCount")
        // The context is stored before dispatch, so that a subtask completing synchronously can
        // already find and remove it in finishTask.
        dispatchSubTasks(taskContext)
    }

    private fun dispatchSubTasks(taskContext: TaskContext) {
        val subTaskList = taskContext.task.subTaskList
        // With no subtasks, finishTask runs at once. A voice message then gets code "-1" because
        // no upload URL was set.
        if (subTaskList.isNullOrEmpty()) {
            finishTask(taskContext)
            return
        }
        // Subtasks are all started at once, not chained. Each completion, success or failure,
        // counts once toward totalSubTaskCount. Unknown types start nothing and count as
        // completed at once.
        subTaskList.forEach { subTaskType ->
            when (subTaskType) {
                // Each entry starts its own job, so a list such as [TEXT_POLISH, TEXT_POLISH]
                // sends two requests and needs two completions.
                ChatMsgSubTaskType.VOICE_UPLOAD -> startVoiceUpload(taskContext)
                ChatMsgSubTaskType.VOICE_POLISH -> startVoicePolish(taskContext)
                ChatMsgSubTaskType.TEXT_POLISH -> startTextPolish(taskContext)
                ChatMsgSubTaskType.VOICE_TO_TEXT -> startVoiceToText(taskContext)
                else -> handleSubTaskCompletion(taskContext)
            }
        }
    }

    private fun startTextPolish(taskContext: TaskContext) {
        val sendMsgBean = taskContext.task.baseMsgBean
        // A null original text is sent as "", and the server's empty polishContent then leads to
        // the failure path.
        val originText = taskContext.task.originText
        sendPolishRequest(
            taskContext = taskContext,
            baseMsgBean = sendMsgBean,
            msgType = "text",
            originContent = originText ?: "",
            callback = object : PolishCallback {
                override fun onSuccess(
                    msgId: String?,
                    originContent: String?,
                    result: IMNewPolishResult?
                ) {
                    DevUtil.d(
                        TAG,
                        "textContentNewPolish success msgId=$msgId originContent=$originContent polishContent=${result?.polishContent}"
                    )
                    // On success all four fields are overwritten. If another subtask also writes
                    // originText, the one that completes last wins.
                    taskContext.task.taskResult.data.originText = originContent ?: ""
                    taskContext.task.taskResult.data.text = result?.polishContent ?: ""
                    taskContext.task.taskResult.data.tips = result?.tips ?: ""
                    taskContext.task.taskResult.data.polishInfo = result?.polishInfo ?: ""
                    handleSubTaskCompletion(taskContext)
                }

                override fun onFailure(
                    msgId: String?,
                    originContent: String?,
                    result: IMNewPolishResult?,
                    errorCode: String?,
                    errorMsg: String?
                ) {
                    DevUtil.d(
                        TAG,
                        "textContentNewPolish fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg originContent=$originContent"
                    )
                    // On failure only originText and polishInfo are written; text and tips keep
                    // whatever they held before.
                    taskContext.task.taskResult.data.originText = originContent ?: ""
                    taskContext.task.taskResult.data.polishInfo = result?.polishInfo ?: ""
                    handleSubTaskCompletion(taskContext)
                }
            }
        )
    }

    private fun startVoicePolish(taskContext: TaskContext) {
        val sendMsgBean = taskContext.task.baseMsgBean
        // The local voice file path, despite the variable name, is what polishVoiceMsg converts to
        // text before polishing.
        val originText = taskContext.task.localFilePath
        polishVoiceMsg(
            taskContext = taskContext,
            baseMsgBean = sendMsgBean,
            localFilePath = originText ?: "",
            callback = object : PolishCallback {
                override fun onSuccess(
                    msgId: String?,
                    originContent: String?,
                    result: IMNewPolishResult?
                ) {
                    DevUtil.d(
                        TAG,
                        "voiceMsgNewPolish success msgId=$msgId originContent=$originContent polishContent=${result?.polishContent}"
                    )
                    // originContent here is the ASR text, so originText holds the recognised
                    // speech, and text holds the polished version.
                    taskContext.task.taskResult.data.originText = originContent ?: ""
                    taskContext.task.taskResult.data.text = result?.polishContent ?: ""
                    taskContext.task.taskResult.data.tips = result?.tips ?: ""
                    taskContext.task.taskResult.data.polishInfo = result?.polishInfo ?: ""
                    handleSubTaskCompletion(taskContext)
                }

                override fun onFailure(
                    msgId: String?,
                    originContent: String?,
                    result: IMNewPolishResult?,
                    errorCode: String?,
                    errorMsg: String?
                ) {
                    DevUtil.d(
                        TAG,
                        "voiceMsgNewPolish fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg originContent=$originContent"
                    )
                    // When ASR failed, originContent is null, so originText is set to "".
                    taskContext.task.taskResult.data.originText = originContent ?: ""
                    taskContext.task.taskResult.data.polishInfo = result?.polishInfo ?: ""
                    handleSubTaskCompletion(taskContext)
                }
            }
        )
    }

    private fun startVoiceToText(taskContext: TaskContext) {
        convertVoiceToText(
            taskContext.msgId,
            taskContext.task.localFilePath ?: "",
            object : ImVoiceCallback {
                override fun onVoiceResult(msgId: String?, text: String) {
                    DevUtil.d(TAG, "voiceConvertText success msgId=$msgId text=$text")
                    // Stores only the recognised text; the failure branch leaves originText
                    // unchanged and still counts as a completion.
                    taskContext.task.taskResult.data.originText = text
                    handleSubTaskCompletion(taskContext)
                }

                override fun onVoiceEvent(
                    theVoiceMsgId: String,
                    msgId: String?,
                    errorCode: String?,
                    errorMsg: String?
                ) {
                    DevUtil.d(
                        TAG,
                        "voiceConvertText fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg"
                    )
                    AppLogSender.sendLogNew(
                        1106329, EventParams.of(
                            "msgId", msgId
                        ).put("errorCode", errorCode)
                            .put("errorMsg", errorMsg)
                            .put("requestId", theVoiceMsgId).getParams()
                    )
                    // A failed conversion still completes the subtask, so the task never waits on
                    // a failed ASR.
                    handleSubTaskCompletion(taskContext)
                }
            }
        )
    }

    private fun startVoiceUpload(taskContext: TaskContext) {
        uploadVoiceFile(
            taskContext.msgId,
            taskContext.task.localFilePath ?: "",
            object : ImEventCallback {
                override fun onEvent(msgId: String, url: String?) {
                    DevUtil.d(TAG, "voiceFileUploadOSS success msgId=$msgId url=$url")
                    // finishTask reads this URL to choose the code for voice messages.
                    taskContext.task.taskResult.data.url = url
                    handleSubTaskCompletion(taskContext)
                }

                override fun onEventWithDesc(
                    msgId: String,
                    errorCode: String?,
                    desc: String?
                ) {
                    DevUtil.d(
                        TAG,
                        "voiceFileUploadOSS fail msgId=$msgId errorCode=$errorCode errorMsg=$desc"
                    )
                    // On upload failure the description is kept in taskResult.desc. For a voice
                    // message the empty URL then gives code "-1", and finishTask leaves this desc
                    // unchanged.
                    taskContext.task.taskResult.desc = desc
                    handleSubTaskCompletion(taskContext)
                }
            }
        )
    }

    private fun sendPolishRequest(
        taskContext: TaskContext,
        baseMsgBean: BaseMsgBean?,
        msgType: String,
        originContent: String,
        callback: PolishCallback,
        isPollRequest: Boolean = false
    ) {
        if (taskContext.finished.get()) {
            // 任务已经被结束了，直接跳过，减少不必要的请求
            return
        }
        val msgId = baseMsgBean?.msgParam?.msgId ?: taskContext.msgId
        // Builds the request with requestType 1, the sender as pin, and an app value from
        // ChatKeys.hostFor on the sender, or on "" when there is no sender.
        val request = IMNewPolishRequest(
            msgId = msgId,
            polishRequest = IMNewPolishRequest.PolishRequest(
                requestType = 1,
                from = IMNewPolishRequest.From(
                    pin = baseMsgBean?.msgParam?.sender,
                    app = ChatKeys.hostFor(baseMsgBean?.msgParam?.sender ?: "")
                ),
                content = originContent,
                sessionId = baseMsgBean?.msgParam?.sessionId,
                msgType = msgType
            )
        )
        // reqTimes is the 1-based number of this request. The first call leaves polishRetryCount
        // at 0 and gives 1; the first poll raises it to 1 and gives 2.
        val reqTimes = nextRetryCount(taskContext, isPollRequest)
        DevUtil.d(
            TAG,
            "textContentNewPolish request msgId=$msgId reqTimes=$reqTimes retryCount=${taskContext.polishRetryCount.get()}"
        )
        // The callbacks below run asynchronously. Only the success path checks finished again; the
        // error paths rely on handleSubTaskCompletion to ignore late reports.
        ApiContainer.getInstance().imApi().checkImAbuse(request)
            .subscribe(object : DadaApiSubscriber<IMNewPolishResult>(false) {
                override fun onDadaSuccess(result: IMNewPolishResult?) {
                    DevUtil.d(TAG, "textContentNewPolish onDadaSuccess response=${JsonUtil2.toJson(result)}")
                    if (taskContext.finished.get()) {
                        // 任务已经被结束了，不再处理结果
                        return
                    }
                    // 需要轮询但轮询间隔未返回或为负数时，上报事件
                    if (isInvalidPollDelay(result)) {
                        logPollResult(msgId, reqTimes, result)
                    }
                    // While polling continues, the callback is not called, so the subtask stays
                    // open and the task cannot finish until a final answer arrives.
                    if (canRetryPoll(taskContext, result)) {
                        scheduleNextPoll(taskContext, baseMsgBean, msgType, originContent, result, callback)
                        return
                    }
                    // Reached when no more polls will be made: needPoll is false, the delay is not
                    // positive, or retries are used up. An empty polishContent is then a failure.
                    // For example, a fifth reply that still asks to poll with the default limit
                    // fails with its errorCode.
                    if (result?.polishContent.isNullOrEmpty()) {
                        // A missing errorCode becomes 0 and is sent as "0", which is outside the
                        // range that gets logged.
                        val errorCode = result?.errorCode ?: 0
                        callback.onFailure(msgId, originContent, result, "$errorCode", "后端返回润色结果为空")
                        // 仅10000~19999的错误码会上报事件
                        if (errorCode in 10000..19999) {
                            logPolishFailure(msgId, msgType, originContent, "$errorCode", "后端返回润色结果为空", reqTimes)
                        }
                    } else {
                        callback.onSuccess(msgId, originContent, result)
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    DevUtil.d(TAG, "textContentNewPolish onDadaError errorMsg=${e?.message}")
                    // Transport or parsing errors use code "-1" and are always logged, unlike
                    // empty results.
                    logPolishFailure(msgId, msgType, originContent, "-1", e?.message, reqTimes)
                    callback.onFailure(msgId, originContent, null, "-1", e?.message)
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    DevUtil.d(TAG, "textContentNewPolish onDadaFailure apiResponse=${JsonUtil2.toJson(apiResponse)}")
                    // Business failures pass the server's errorCode and errorMsg through to the
                    // callback unchanged.
                    logPolishFailure(msgId, msgType, originContent, apiResponse?.errorCode, apiResponse?.errorMsg, reqTimes)
                    callback.onFailure(msgId, originContent, null, apiResponse?.errorCode, apiResponse?.errorMsg)
                }
            })
    }

    private fun convertVoiceToText(
        msgId: String,
        voicePath: String,
        callback: ImVoiceCallback
    ) {
        // 这里首先将语音格式amr文件转pcm，然后将pcm转文本
        var fileName = ""
        var outputFilePath = ""
        try {
            // The start index keeps the last "/", so for "/a/b/voice.amr" fileName is "/voice" and
            // the output is "/a/b/voice_1.wav". A path with no "/" or no ".", or with the "."
            // before the last "/", makes substring throw; the catch then leaves the values empty.
            fileName = voicePath.substring(
                voicePath.lastIndexOf("/") + 0,
                voicePath.lastIndexOf(".")
            )
            outputFilePath =
                voicePath.substring(0, voicePath.lastIndexOf("/")) + fileName + "_1.wav";
            DevUtil.d(TAG, "convertVoiceFromAmrToPcm: outputFilePath=$outputFilePath")
        } catch (ignored: Throwable) {
        }
        // Empty values mean parsing failed. The caller gets code "-1" with an empty theVoiceMsgId,
        // and no conversion is attempted.
        if (fileName.isEmpty() || outputFilePath.isEmpty()) {
            DevUtil.d(
                TAG,
                "AmrToPcmConverter 文件路径解析异常: fileName=$fileName outputFilePath=$outputFilePath"
            )
            callback.onVoiceEvent("", msgId, "-1", "语音转文本失败:文件路径解析异常:fileName=$fileName outputFilePath=$outputFilePath")
            return
        }
        // The same 8000 value goes to both the converter and ASR, so the produced audio and the
        // recognizer's setting agree.
        val bitRate = 8000
        AmrConverter.convert(
            voicePath, outputFilePath, bitRate,
            object : AmrConverter.ConvertCallback {
                // The caller's callback is passed straight to ASR, so ASR's result or error
                // reaches the caller without passing back through this object.
                override fun onSuccess(pcmPath: String) {
                    DevUtil.d(TAG, "AmrToPcmConverter 语音格式转换成功: $pcmPath")
                    // ASR语音转文本
                    ASRUtil.convertVoiceToText(msgId, pcmPath, bitRate, 1, callback)
                }

                override fun onError(errorMessage: String) {
                    DevUtil.d(TAG, "AmrToPcmConverter onError errorMessage=$errorMessage")
                    // Conversion errors are reported like ASR errors, with code "-1" and an empty
                    // theVoiceMsgId.
                    callback.onVoiceEvent("", msgId, "-1", "语音格式转换失败:$errorMessage")
                }
            })
    }

    private fun uploadVoiceFile(msgId: String, path: String, callback: ImEventCallback) {
        ImageUploader2.uploadFileWithSwitch(path, false, 1, true).subscribe(object : LegacyApiSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody?) {
                val url = response?.getFinalUploadUrl()
                // A successful upload without a URL counts as a failure with a null errorCode, so
                // the URL field stays unset.
                if (url.isNullOrEmpty()) {
                    callback.onEventWithDesc(msgId, null, "文件上传结果返回的url为空")
                } else {
                    callback.onEvent(msgId, response?.getFinalUploadUrl())
                }
            }

            override fun onError(e: Throwable?) {
                callback.onEventWithDesc(msgId, null, e?.message)
            }

            // Error toasts from the subscriber are also routed to the failure callback instead of
            // being shown.
            override fun showErrorToast(e: BaseException?) {
                callback.onEventWithDesc(msgId, null, e?.message)
            }
        })
    }

    /**
     * Each subtask reports here once, success or failure. After the task has finished, calls are
     * ignored, so late or extra reports cannot finish it twice.
     */
    private fun handleSubTaskCompletion(taskContext: TaskContext) {
        if (taskContext.finished.get()) {
            return
        }
        val completed = taskContext.completedSubTaskCount.incrementAndGet()
        DevUtil.d(
            TAG,
            "handleSubTaskCompletion msgId=${taskContext.msgId} completedSubTaskCount=$completed totalSubTaskCount=${taskContext.totalSubTaskCount}"
        )
        // With a total of 3, the third call gives 3 and finishes the task. The ">=" also covers a
        // count that overshoots the total.
        if (completed >= taskContext.totalSubTaskCount) {
            finishTask(taskContext)
        }
    }

    private fun finishTask(taskContext: TaskContext) {
        // compareAndSet lets exactly one caller, either an empty dispatch or the last completion,
        // build and deliver the result.
        if (!taskContext.finished.compareAndSet(false, true)) {
            return
        }
        val task = taskContext.task
        val baseMsgBean = task.baseMsgBean
        // Only voice messages make success depend on a subtask: the upload URL decides the code.
        // Other messages always get "0" and "成功", whatever the polish outcome.
        if (baseMsgBean is VoiceMsgBean) {
            val url = task.taskResult.data.url
            if (url.isNullOrEmpty()) {
                task.taskResult.code = "-1"
            } else {
                task.taskResult.code = "0"
                task.taskResult.desc = "成功"
            }
        } else {
            task.taskResult.code = "0"
            task.taskResult.desc = "成功"
        }
        DevUtil.d(
            TAG,
            "handleCompositeTaskCompletion 任务全部执行完成 result=${JsonUtil2.toJson(task.taskResult)}"
        )
        // The result is delivered before the entry is removed. A new addTask with the same key is
        // refused until removal.
        TaskUtils.taskCompletion(task.taskResult, baseMsgBean)
        tasks.remove(taskContext.key, taskContext)
    }

    private fun canRetryPoll(taskContext: TaskContext, result: IMNewPolishResult?): Boolean {
        val retryCount = taskContext.polishRetryCount.get()
        val delaySeconds = result?.nextPollDelay ?: 0
        val maxRetryCount = getMaxRetryCount()
        // With the default limit of 4, polls happen at retry counts 0 to 3, giving at most 5
        // requests in all. A delay of 0 stops polling without being logged as invalid.
        return result?.needPoll == true && delaySeconds > 0 && retryCount < maxRetryCount
    }

    private fun isInvalidPollDelay(result: IMNewPolishResult?): Boolean {
        val delaySeconds = result?.nextPollDelay
        // A null or negative delay while needPoll is set is only logged; canRetryPoll is false in
        // that case, so the reply is handled as final.
        return result?.needPoll == true && (delaySeconds == null || delaySeconds < 0)
    }

    private fun scheduleNextPoll(
        taskContext: TaskContext,
        baseMsgBean: BaseMsgBean?,
        msgType: String,
        originContent: String,
        result: IMNewPolishResult?,
        callback: PolishCallback
    ) {
        val msgId = baseMsgBean?.msgParam?.msgId ?: taskContext.msgId
        // canRetryPoll already requires a positive delay, so the clamp only guards against direct
        // calls. A delay of 3 seconds posts after 3000 ms.
        val delaySeconds = kotlin.math.max(result?.nextPollDelay ?: 0, 0)
        DevUtil.d(
            TAG,
            "textContentNewPolish needPoll msgId=$msgId nextRetryCount=${taskContext.polishRetryCount.get() + 1} delaySeconds=$delaySeconds"
        )
        AppContextHolder.handler().postDelayed({
            // The task may have finished while the post was waiting, so the request is sent only
            // if it is still running. The retry counter is raised inside sendPolishRequest, not
            // here.
            if (!taskContext.finished.get()) {
                sendPolishRequest(
                    taskContext = taskContext,
                    baseMsgBean = baseMsgBean,
                    msgType = msgType,
                    originContent = originContent,
                    callback = callback,
                    isPollRequest = true
                )
            }
        }, delaySeconds * 1000L)
    }

    private fun nextRetryCount(taskContext: TaskContext, isPollRequest: Boolean): Int {
        if (isPollRequest) {
            taskContext.polishRetryCount.incrementAndGet()
        }
        // Returns the 1-based request number used in logs: polishRetryCount plus one, after the
        // increment for a poll.
        return taskContext.polishRetryCount.get() + 1
    }

    private fun getMaxRetryCount(): Int {
        // Reads the limit from remote config with a default of 4, and clamps negative values to 0,
        // which disables polling.
        return Math.max(
            RemoteConfig.getInt("a_im_new_polish_max_retry_count", 4),
            0
        )
    }

    private fun logPollResult(msgId: String?, reqTimes: Int, result: IMNewPolishResult?) {
        // Logs event 1106456 with the values that made the poll delay invalid. Missing values are
        // logged as "".
        AppLogSender.sendLogNew(
            1106456,
            EventParams
                .of("msgId", msgId ?: "")
                .put("reqTimes", reqTimes.toString())
                .put("needPoll", result?.needPoll?.toString() ?: "")
                .put("nextPollDelay", result?.nextPollDelay?.toString() ?: "")
                .getParams()
        )
    }

    private fun logPolishFailure(
        msgId: String?,
        msgType: String?,
        originContent: String?,
        errorCode: String?,
        errorMsg: String?,
        reqTimes: Int
    ) {
        // Logs event 1106455 for each failed polish, including the original text and the request
        // number.
        AppLogSender.sendLogNew(
            1106455,
            EventParams
                .of("msgId", msgId ?: "")
                .put("msgType", msgType)
                .put("originText", originContent)
                .put("errorCode", errorCode ?: "")
                .put("errorMsg", errorMsg ?: "")
                .put("reqTimes", reqTimes.toString())
                .getParams()
        )
    }

    /**
     * AI 润色回调
     */
    interface PolishCallback {
        /**
         * @param msgId         消息ID（请求润色时的msgId）
         * @param originContent 原文
         * @param result        请求润色接口返回的结果
         */
        fun onSuccess(msgId: String?, originContent: String?, result: IMNewPolishResult?)

        /**
         * @param msgId         消息ID（请求润色时的msgId）
         * @param originContent 原文
         * @param result        请求润色接口返回的结果;接口请求失败或语音转文本失败时为null
         * @param errorCode     错误码
         * @param errorMsg      错误描述
         */
        fun onFailure(
            msgId: String?,
            originContent: String?,
            result: IMNewPolishResult?,
            errorCode: String?,
            errorMsg: String?
        )
    }

    /**
     * Per-task state shared by all subtask callbacks. The atomics allow updates from different
     * threads, and finished only ever goes from false to true, in finishTask.
     */
    data class TaskContext(
        val key: String,
        val msgId: String,
        val task: ChatMsgTask,
        val totalSubTaskCount: Int,
        val completedSubTaskCount: AtomicInteger = AtomicInteger(0),
        val polishRetryCount: AtomicInteger = AtomicInteger(0),
        val finished: AtomicBoolean = AtomicBoolean(false)
    )
}
