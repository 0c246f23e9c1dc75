/*
 * Runs queued chat message tasks one at a time, in FIFO order, and reports each finished task's
 * result. For the current task, every sub-task in its list is launched at once: voice upload,
 * voice polish (conversion, speech recognition, then text polish), text polish, and voice-to-text.
 * The nested callback classes write into the current task's result and each counts one completion.
 * When the count reaches the sub-task total, the result code is set and the result goes to
 * TaskUtils.taskCompletion. The task then leaves the queue and the next one starts. The queue,
 * msgId set, current task and counters are mostly updated under one lock. Callbacks read
 * currentTask when they fire, not the task that dispatched them.
 */
package app.chat.risk.polish

import im.receive.ImEventCallback
import im.receive.ImPolishCallback
import im.receive.ImVoiceCallback
import app.net.api.ApiContainer
import app.common.permission.ImageUploader2
import app.chat.util.AmrConverter
import app.chat.util.ChatKeys
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.LegacyApiSubscriber
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.im.util.ChatMsgSubTaskType
import com.velvafen.mobile.delivery.order.voice.ASRUtil
import com.velvafen.mobile.delivery.pojo.im.ChatMsgTask
import com.velvafen.mobile.delivery.pojo.im.IMPolishResult
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.tools.DevUtil
import java.util.LinkedList
import java.util.Queue
import jd.jszt.chatmodel.bean.BaseMsgBean
import jd.jszt.chatmodel.bean.VoiceMsgBean
import jd.jszt.chatmodel.task.TaskUtils

/**
 * 按顺序处理聊天消息任务：依次执行每个任务的子任务（语音上传、语音/文本润色、语音转文本），全部完成后回传任务结果
 */
internal object MsgRiskPolisher {

    /**
     * Log tag shared by the object and its nested callback classes.
     */
    private const val TAG = "MsgRiskCheckAndPolishUtil"

    /**
     * True from start until processNext finds the queue empty or reset runs; enqueue checks it to
     * decide whether processing must be started.
     */
    @Volatile
    private var running: Boolean = false
    /**
     * Number of entries in the current task's sub-task list, set by countSubTasks.
     */
    @Volatile
    private var subTaskTotal: Int = 0
    /**
     * Completions counted for the current task; countSubTasks sets it back to 0 for each new task.
     */
    @Volatile
    private var subTaskDone: Int = 0

    /**
     * Counts processNext calls since start or since the queue last drained; it is not reset
     * between tasks.
     */
    private var retryCount:Int = 0

    /**
     * The head is the task being worked on: processNext only peeks it, and finishCompositeTask
     * polls it off when done.
     */
    private val taskQueue: Queue<ChatMsgTask> = LinkedList()
    /**
     * msgIds of queued tasks, so enqueueing the same message again is ignored; cleared when the
     * queue drains.
     */
    private val msgIdSet: HashSet<String> = HashSet()
    /**
     * Task whose sub-tasks are in flight, null between tasks.
     */
    private var currentTask: ChatMsgTask? = null

    private val lock = Any()

    /**
     * Increments only while below the total, so a callback after the total is reached does
     * nothing. Example with total 2: the first call makes 1, the second makes 2 and finishes the
     * task, and a third is ignored.
     */
    private fun onSubTaskCompleted(currentTask: ChatMsgTask?) {
        synchronized(lock) {
            if (subTaskDone < subTaskTotal) {
                subTaskDone++
                DevUtil.d(
                    TAG,
                    "handleSubTaskCompletion completedSubTaskCount=$subTaskDone"
                )
                if (subTaskDone == subTaskTotal) {
                    finishCompositeTask(currentTask)
                }
            }
        }
    }

    /**
     * Acts only while this.currentTask is set, so a second finish for an already cleared task only
     * triggers processNext. The lock is released before processNext so the next task starts
     * outside it.
     */
    private fun finishCompositeTask(currentTask: ChatMsgTask?) {
        synchronized(lock) {
            if (this.currentTask != null) {
                // A voice message whose result has no url gets code "-1", keeping any desc written
                // by the failed upload. Every other case gets "0" and "成功", even if a polish or
                // recognition sub-task failed.
                if (currentTask != null && currentTask.baseMsgBean is VoiceMsgBean
                    && currentTask.taskResult.data.url.isNullOrEmpty()
                ) {
                    currentTask.taskResult.code = "-1"
                } else {
                    currentTask?.taskResult?.code = "0"
                    currentTask?.taskResult?.desc = "成功"
                }
                DevUtil.d(
                    TAG,
                    "handleCompositeTaskCompletion 任务全部执行完成 result=${JsonUtil2.toJson(currentTask?.taskResult)}"
                )
                TaskUtils.taskCompletion(
                    currentTask?.taskResult,
                    currentTask?.baseMsgBean
                )
                taskQueue.poll()
                // An empty string is removed when the message has no msgId, which leaves the set
                // unchanged unless "" was added.
                msgIdSet.remove(currentTask?.baseMsgBean?.msgParam?.msgId ?: "")
                this.currentTask = null
            }
        }
        // When sub-tasks complete synchronously, or the list is empty, this recursion chain
        // (processNext, dispatchSubTasks, finishCompositeTask, processNext) continues on the same
        // stack.
        processNext()
    }

    /**
     * Picks the queue head as the current task, sets up the counters, then dispatches its
     * sub-tasks.
     */
    private fun processNext() {
        // 连续处理次数超过上限时重置队列
        if (retryCount >= 1000) {
           // Each check sees the count before increment: calls 1 to 1000 raise it to 1000, so the
           // 1001st call since the last start or drain clears all pending tasks.
           reset()
            return
        }
        retryCount++
        synchronized(lock) {
            if (taskQueue.isEmpty()) {
                // Once stopped, the next enqueue sees running false and starts processing again.
                running = false
                retryCount = 0
                msgIdSet.clear()
                return
            }else {
                // Peek, not poll: the task stays at the head until finishCompositeTask removes it.
                currentTask = taskQueue.peek()
                countSubTasks()
            }
        }
        // Runs after this method's own lock block, but when reached from enqueue the caller still
        // holds the reentrant lock.
        dispatchSubTasks()
    }

    /**
     * Called under the lock from processNext. A null sub-task list counts as 0; if currentTask is
     * null the previous total is kept.
     */
    private fun countSubTasks() {
        subTaskDone = 0
        val task = currentTask
        if (task != null) {
            subTaskTotal = task.subTaskList?.size ?: 0
        }
    }

    /**
     * Entry point. A null msgId makes contains return false, so such tasks are always queued but
     * never recorded, and are never treated as duplicates.
     */
    fun enqueue(task: ChatMsgTask) {
        synchronized(lock) {
            if (!msgIdSet.contains(task.baseMsgBean?.msgParam?.msgId)) {
                taskQueue.offer(task)
                task.baseMsgBean?.msgParam?.msgId?.let {
                    msgIdSet.add(it)
                }
            }
            if (!running) {
                // Called while holding the lock; synchronized is reentrant, so the first task's
                // sub-tasks are dispatched on the caller's thread inside this block.
                start()
            }
        }
    }

    private fun start() {
        running = true
        retryCount = 0
        processNext()
    }

    /**
     * Drops pending tasks without reporting their results; currentTask and the sub-task counters
     * are left as they are.
     */
    private fun reset() {
        synchronized(lock) {
            running =false
            retryCount = 0
            taskQueue.clear()
            msgIdSet.clear()
        }

    }
    /**
     * Posts content, sender pin and app, sessionId, msgType and requestType 1 to the polish API.
     * The outcome reaches the given callback through TextPolishApiCallback.
     */
    private fun requestTextPolish(
        baseMsgBean: BaseMsgBean?, msgType: String, text: String, callback: ImPolishCallback
    ) {
        val msgId: String? = baseMsgBean?.msgParam?.msgId
        val api = ApiContainer.getInstance().imApi()
        val params = EventParams.factory.of("requestType", 1)
            .put("content", text)
            .put(
                "from", EventParams.factory.of("pin", baseMsgBean?.msgParam?.sender)
                    .put("app", ChatKeys.hostFor(baseMsgBean?.msgParam?.sender ?: "")).getParams()
            )
            .put("sessionId", baseMsgBean?.msgParam?.sessionId)
            .put("msgType", msgType)
            .getParams()
        api.polishImContent(params)
            .enqueue(TextPolishApiCallback(callback, msgId, text, msgType, false))

    }

    /**
     * Turns the three API outcomes into ImPolishCallback calls. Only a non-empty polishContent
     * yields onPolishResult; every other case yields onPolishResultDetail. Each call passes back
     * the original text so the receiver can store it.
     */
    class TextPolishApiCallback(
        private val callback: ImPolishCallback,
        private val msgId: String?,
        private val originText: String,
        private val msgType: String,
        flag: Boolean
    ) : DadaApiSubscriber<IMPolishResult?>(flag) {
        override fun onDadaSuccess(resBody: IMPolishResult?) {
            DevUtil.d(
                TAG,
                "textContentPolish onDadaSuccess response=" + JsonUtil2.toJson(resBody)
            )
            if (resBody?.polishContent.isNullOrEmpty()) {
                callback.onPolishResultDetail(
                    msgId,
                    originText,
                    resBody,
                    (resBody?.errorCode ?: 0).toString(),
                    "后端返回润色结果为空"
                )
                // Only empty results with codes 10000 to 19999 are sent as log events. Example:
                // 12001 is logged, while 0, also used when resBody is null, is not.
                if ((resBody?.errorCode ?: 0) in 10000..19999) {
                    val eventParams = EventParams.factory
                        .of("msgId", msgId)
                        .put("msgType", msgType)
                        .put("originText", originText)
                        .put("errorCode", (resBody?.errorCode ?: 0).toString())
                        .put("errorMsg", "后端返回润色结果为空")
                        .getParams()
                    AppLogSender.sendLogNew(1106330, eventParams)
                }
            } else {
                callback.onPolishResult(msgId, originText, resBody)
            }
        }

        override fun onDadaError(throwable: Throwable?) {
            DevUtil.d(
                TAG,
                "textContentPolish onDadaError errorMsg=" + throwable?.message
            )
            // A transport error has no server code, so "-1" is reported both in the log event and
            // to the callback.
            val eventParams = EventParams.factory
                .of("msgId", msgId)
                .put("msgType", msgType)
                .put("originText", originText)
                .put("errorCode", "-1")
                .put("errorMsg", throwable?.message)
                .getParams()
            AppLogSender.sendLogNew(1106330, eventParams)
            callback.onPolishResultDetail(
                msgId,
                originText,
                null,
                "-1",
                throwable?.message
            )
        }

        override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
            DevUtil.d(
                TAG,
                "textContentPolish onDadaFailure apiResponse=" + JsonUtil2.toJson(
                    apiResponse
                )
            )
            // A server-side failure forwards the server's own errorCode and errorMsg.
            val eventParams = EventParams.factory
                .of("msgId", msgId)
                .put("msgType", msgType)
                .put("originText", originText)
                .put("errorCode", apiResponse?.errorCode)
                .put("errorMsg", apiResponse?.errorMsg)
                .getParams()
            AppLogSender.sendLogNew(1106330, eventParams)
            callback.onPolishResultDetail(
                msgId,
                originText,
                null,
                apiResponse?.errorCode,
                apiResponse?.errorMsg
            )
        }

    }

    /**
     * Converts the AMR file to WAV at 8000 Hz, then recognizes it. Every outcome, including path
     * errors, ends in exactly one callback method.
     */
    fun convertVoiceToText(msgId: String?, filePath: String, callback: ImVoiceCallback) {
        var fileName: String
        var outputFilePath = ""
        try {
            // Example: "/a/b/voice.amr" gives fileName "/voice", keeping the slash, and
            // outputFilePath "/a/b/voice_1.wav". A path with no slash, or no dot after the last
            // slash, makes substring throw; this includes the empty path dispatchSubTasks passes
            // when there is no local file.
            fileName = filePath.substring(
                filePath.lastIndexOf("/"),
                filePath.lastIndexOf(".")
            )
            outputFilePath =
                filePath.substring(0, filePath.lastIndexOf("/")) + fileName + "_1" + ".wav"
            DevUtil.d(
                TAG,
                "convertVoiceFromAmrToPcm: outputFilePath=$outputFilePath"
            )
        } catch (e: Throwable) {
            fileName = ""
        }
        // A failed parse is reported through onVoiceEvent with an empty requestId and code "-1",
        // the same shape as a recognition failure.
        if (fileName.isNotEmpty() && outputFilePath.isNotEmpty()) {
            AmrConverter.convert(filePath, outputFilePath, 8000, AmrToPcmCallback(msgId, callback))
        } else {
            DevUtil.d(
                TAG,
                "AmrToPcmConverter 文件路径解析异常: fileName=$fileName outputFilePath=$outputFilePath"
            )
            callback.onVoiceEvent(
                "",msgId, "-1",
                "语音转文本失败:文件路径解析异常:fileName=$fileName outputFilePath=$outputFilePath"
            )
        }
    }

    /**
     * Bridges conversion to recognition. The 8000 passed to ASRUtil matches the conversion rate;
     * conversion errors are reported with code "-1".
     */
    class AmrToPcmCallback(
        private val msgId: String?,
        private val callback: ImVoiceCallback
    ) : AmrConverter.ConvertCallback {
        override fun onSuccess(outputPcmOrWavFile: String) {
            DevUtil.d(
                TAG,
                "AmrToPcmConverter 语音格式转换成功: $outputPcmOrWavFile"
            )
            ASRUtil.convertVoiceToText(msgId, outputPcmOrWavFile, 8000, 1, callback)
        }

        override fun onError(errorMessage: String) {
            DevUtil.d(
                TAG,
                "AmrToPcmConverter onError errorMessage=$errorMessage"
            )
            callback.onVoiceEvent(
                "",msgId,"-1","语音格式转换失败:$errorMessage"
            )
        }

    }

    /**
     * Stores the recognized text as originText. On failure it logs event 1106329 and still counts
     * a completion, so the task can finish with originText unchanged.
     */
    class VoiceToTextCallback : ImVoiceCallback {
        override fun onVoiceResult(msgId: String?, text: String) {
            DevUtil.d(
                TAG,
                "voiceConvertText success msgId=$msgId text=$text"
            )
            currentTask?.taskResult?.data?.originText = text
            onSubTaskCompleted(currentTask)
        }

        override fun onVoiceEvent(requestId: String, msgId: String?, errorCode: String?, errorMsg: String?) {
            DevUtil.d(
                TAG,
                "voiceConvertText fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg"
            )
            AppLogSender.sendLogNew(1106329, EventParams.factory
                .of("msgId",msgId)
                .put("errorCode",errorCode)
                .put("errorMsg",errorMsg)
                .put("requestId",requestId)
                .getParams())
            onSubTaskCompleted(currentTask)
        }

    }

    /**
     * Uploads the local voice file; UploadResponseCallback maps the response onto the
     * ImEventCallback.
     */
    private fun uploadVoice(msgId: String, filePath: String, callback: ImEventCallback) {
        ImageUploader2.uploadFileWithSwitch(filePath, false, 1, true)
            .subscribe(UploadResponseCallback(callback, msgId))
    }

    /**
     * A non-empty finalUploadUrl goes to onEvent. An empty url, or an upload error, goes to
     * onEventWithDesc with a null error code and a message.
     */
    class UploadResponseCallback(
        private val callback: ImEventCallback,
        private val msgId: String
    ) : LegacyApiSubscriber<ResponseBody?>() {
        public override fun showErrorToast(baseException: BaseException?) {
            callback.onEventWithDesc(msgId, null, baseException?.message)
        }

        public override fun onSuccess(resBody: ResponseBody?) {
            if (resBody?.finalUploadUrl.isNullOrEmpty()) {
                callback.onEventWithDesc(msgId,null,"文件上传结果返回的url为空")
            }else{
                callback.onEvent(msgId, resBody?.finalUploadUrl)
            }
        }

        override fun onError(throwable: Throwable?) {
            callback.onEventWithDesc(msgId, null, throwable?.message)
        }

    }

    /**
     * Receives the task's local file path from dispatchSubTasks. The chain is conversion,
     * recognition, then requestTextPolish with msgType "voice".
     */
    private fun polishVoice(baseMsgBean: BaseMsgBean?, voiceUrl: String, callback: ImPolishCallback) {
        val msgId: String? = baseMsgBean?.msgParam?.msgId
        convertVoiceToText(
            msgId,
            voiceUrl,
            VoicePolishChainCallback(baseMsgBean, callback)
        )
    }

    /**
     * Forwards recognized text to text polish. A recognition failure is logged and reported as a
     * polish failure with null original text.
     */
    class VoicePolishChainCallback(
        private val baseMsgBean: BaseMsgBean?,
        private val callback: ImPolishCallback
    ) : ImVoiceCallback {
        override fun onVoiceResult(msgId: String?, text: String) {
            requestTextPolish(baseMsgBean, "voice", text,callback)
        }

        override fun onVoiceEvent(requestId: String, msgId: String?, errorCode: String?, errorMsg: String?) {
            AppLogSender.sendLogNew(1106329, EventParams.factory
                .of("msgId",msgId)
                .put("errorCode",errorCode)
                .put("errorMsg",errorMsg)
                .put("requestId",requestId)
                .getParams())
            callback.onPolishResultDetail(msgId,null,null, errorCode, errorMsg)
        }
    }

    /**
     * Starts every sub-task back to back without waiting; each callback reports one completion.
     * With no current task it moves straight on to processNext. An empty or missing list finishes
     * the task at once.
     */
    fun dispatchSubTasks() {
        if (currentTask == null) {
            processNext()
            return
        }
        val msgId: String =
            currentTask?.baseMsgBean?.msgParam?.msgId ?: ""

        val subTaskList = currentTask?.subTaskList?: arrayListOf()
        if (subTaskList.isEmpty()) {
            finishCompositeTask(currentTask)
            return
        }

        // Each matched type triggers exactly one request whose callback counts once toward
        // subTaskTotal.
        subTaskList.forEach {
           when(it){
                ChatMsgSubTaskType.VOICE_UPLOAD->{
                    uploadVoice(msgId,currentTask?.localFilePath?:"",VoiceUploadCallback())
                }
                ChatMsgSubTaskType.VOICE_POLISH->{
                    polishVoice(currentTask?.baseMsgBean,currentTask?.localFilePath?:"",VoicePolishCallback())
                }
                ChatMsgSubTaskType.TEXT_POLISH->{
                    requestTextPolish(currentTask?.baseMsgBean,"text",currentTask?.originText?:"",TextPolishCallback())
                }
                ChatMsgSubTaskType.VOICE_TO_TEXT->{
                    convertVoiceToText(msgId,currentTask?.localFilePath?:"",VoiceToTextCallback())
                }
                else -> {}
            }
        }
    }

    /**
     * On success it stores the url. On failure it writes the message into desc and leaves url
     * unset, which finishCompositeTask turns into code "-1" for voice messages.
     */
    class VoiceUploadCallback : ImEventCallback {
        override fun onEvent(msgId: String, url: String?) {
            DevUtil.d(
                TAG,
                "voiceFileUploadOSS success msgId=$msgId url=$url"
            )
            currentTask?.taskResult?.data?.url = url
            onSubTaskCompleted(currentTask)
        }

        override fun onEventWithDesc(msgId: String, errorCode: String?, errorMsg: String?) {
            DevUtil.d(
                TAG,
                "voiceFileUploadOSS fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg"
            )
            currentTask?.taskResult?.desc = errorMsg
            onSubTaskCompleted(currentTask)
        }
    }

    /**
     * On success it fills originText, text, tips and polishInfo, with null values stored as "". On
     * failure only originText and polishInfo are written and text and tips stay as they were. Both
     * paths count a completion.
     */
    class VoicePolishCallback : ImPolishCallback {
        override fun onPolishResult(
            msgId: String?,
            originContent: String?,
            result: IMPolishResult?
        ) {
            DevUtil.d(
                TAG,
                "voiceMsgPolish success msgId=$msgId originContent=$originContent polishContent=${result?.polishContent}"
            )
            currentTask?.taskResult?.data?.originText = originContent ?: ""
            currentTask?.taskResult?.data?.text = result?.polishContent ?: ""
            currentTask?.taskResult?.data?.tips = result?.tips ?: ""
            currentTask?.taskResult?.data?.polishInfo = result?.polishInfo ?: ""
            onSubTaskCompleted(currentTask)
        }

        override fun onPolishResultDetail(
            msgId: String?,
            originContent: String?,
            result: IMPolishResult?,
            errorCode: String?,
            errorMsg: String?
        ) {
            DevUtil.d(
                TAG,
                "voiceMsgPolish fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg originContent=$originContent"
            )
            currentTask?.taskResult?.data?.originText = originContent ?: ""
            currentTask?.taskResult?.data?.polishInfo = result?.polishInfo ?: ""
            onSubTaskCompleted(currentTask)
        }


    }

    /**
     * Same field handling as VoicePolishCallback, applied to the text polish sub-task. A failure
     * still counts a completion, so the task is reported with code "0".
     */
    class TextPolishCallback : ImPolishCallback {
        override fun onPolishResult(
            msgId: String?,
            originContent: String?,
            result: IMPolishResult?
        ) {
            DevUtil.d(
                TAG,
                "textContentPolish success msgId=$msgId originContent=$originContent polishContent=${result?.polishContent}"
            )
            currentTask?.taskResult?.data?.originText = originContent ?: ""
            currentTask?.taskResult?.data?.text = result?.polishContent ?: ""
            currentTask?.taskResult?.data?.tips = result?.tips ?:""
            currentTask?.taskResult?.data?.polishInfo = result?.polishInfo ?: ""
            onSubTaskCompleted(currentTask)
        }

        override fun onPolishResultDetail(
            msgId: String?,
            originContent: String?,
            result: IMPolishResult?,
            errorCode: String?,
            errorMsg: String?
        ) {
            DevUtil.d(
                TAG,
                "textContentPolish fail msgId=$msgId errorCode=$errorCode errorMsg=$errorMsg originContent=$originContent"
            )
            currentTask?.taskResult?.data?.originText = originContent ?: ""
            currentTask?.taskResult?.data?.polishInfo = result?.polishInfo ?: ""
            onSubTaskCompleted(currentTask)
        }


    }

}
