/*
 * Records a spoken reply or takes an existing voice file, sends it as Base64 inside a signed JSON
 * POST to a speech-recognition endpoint, and hands the recognized text back through callbacks.
 * recordVoice drives VoiceRecorder and then identifyVoiceWithToken, while convertVoiceToText
 * starts from a file path and reports to an ImVoiceCallback. Both fetch a business token first,
 * build the request through buildRecognitionRequest, send it asynchronously, and schedule the
 * audio file's deletion once a response or failure arrives. sendStreamChunk sends one raw PCM
 * chunk per blocking call and returns the chunk's text or null. Deletions run on a background
 * executor and are serialized on the ASRUtil object.
 */
package com.velvafen.mobile.delivery.order.voice

import android.util.Base64
import app.net.api.ApiContainer
import app.tts.HmacSigner
import app.tts.VoiceApi
import app.tts.VoiceRecorder
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.pojo.ASRResult
import com.velvafen.mobile.delivery.pojo.Content
import com.velvafen.mobile.delivery.pojo.WeakTask
import com.velvafen.mobile.delivery.pojo.voice.TimeoutConfig
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import im.receive.ImVoiceCallback
import app.executor.TaskExecutor
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.UUID

object ASRUtil {
    /**
     * Runnable that scheduleFileDeletion queues on the background executor; it removes one
     * recorded file after its request has finished.
     */
    private class DeleteFileTask(private val file: File) : Runnable {
        override fun run() {
            // Locking on the ASRUtil object makes queued deletions run one at a time. Checking
            // exists() first turns a second deletion of the same file into a no-op.
            synchronized(ASRUtil) {
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    /**
     * Reads the wait time and guide prompt from the task, starts recording, and passes a recorded
     * file to recognition. Results and errors reach the caller only through onSuccess and
     * onFailure; type and task go to the recorder unchanged.
     */
    fun recordVoice(
        taskId: String?,
        task: WeakTask?,
        onSuccess: (List<Content>?) -> Unit,
        onFailure: (String) -> Unit,
        type: Int
    ) {
        val outputData = task?.dataTask?.voice_delivery_accept_output
        // Only the first configured entry is used; for example, a list of 5000 and 8000 gives a
        // wait of 5000 ms. With no task, output or list, the wait stays at 3000 ms.
        val firstOrNull = outputData?.voiceDeliveryVoiceCmd?.waitReplyTime?.firstOrNull()
        var waitReplyTime = 3000L
        if (firstOrNull != null) {
            waitReplyTime = firstOrNull.toLong()
        }
        // An HTML-formatted default prompt is used when the task supplies no guide message.
        val voiceGuideMsg = outputData?.voiceGuideMsg
            ?: "试着说：<font color='#ff6600'><b>确认</b></font>即可完成接单动作"
        val dialogWindow = task?.dialogWindow
        // The first lambda receives the recorded file, and a file missing from disk is still
        // treated as a recording failure. The second lambda adds a prefix to the recorder's error
        // text.
        VoiceRecorder.startRecording(waitReplyTime, voiceGuideMsg, dialogWindow, { file ->
            if (file.exists()) {
                val weakAssignRecordId = task?.dataTask?.weakAssignRecordId
                // weakAssignRecordId is forwarded only so that error reports can include it.
                identifyVoiceWithToken(taskId, file, onSuccess, onFailure, weakAssignRecordId)
            } else {
                onFailure("录音失败")
            }
        }, { error ->
            onFailure("录音失败：$error")
        }, type, task)
    }

    /**
     * Gets a business token asynchronously, then sends the whole file with bizType "2", sample
     * rate 16000 and punc_end_process -1. Every outcome ends with the file scheduled for deletion.
     */
    private fun identifyVoiceWithToken(
        taskId: String?, file: File,
        onSuccess: (List<Content>?) -> Unit, onFailure: (String) -> Unit, weakAssignRecordId: String?
    ) {
        VoiceTokenUtil.getBizToken { token ->
            val requestId = "acme" + UUID.randomUUID().toString()
            val request: Request = buildRecognitionRequest(
                requestId,
                "2",
                token,
                file,
                taskId,
                16000,
                -1
            ).build()
            // enqueue returns at once, and OkHttp invokes these callbacks on its own background
            // thread. This means onSuccess and onFailure also run off the main thread.
            ApiContainer.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    // A transport-level failure, such as no connection or a timeout, is logged
                    // with the record id before the caller is told.
                    reportIoException(e, weakAssignRecordId)
                    onFailure("请求失败: " + e.message)
                    scheduleFileDeletion(file)
                }

                override fun onResponse(
                    call: okhttp3.Call,
                    response: okhttp3.Response
                ) {
                    // HTTP 2xx only means the transport worked; recognition counts as successful
                    // only when the parsed code field equals "200".
                    if (response.isSuccessful) {
                        try {
                            val responseBody = response.body()
                            // string() consumes the body, so the body cannot be read a second
                            // time.
                            val responseBodyStr = responseBody?.string()
                            val asrResult: ASRResult? =
                                JsonUtil2.parseObject(responseBodyStr, ASRResult::class.java)
                            if (asrResult?.code == "200") {
                                // A 200 result with no content list is reported through onFailure.
                                asrResult.data?.content?.let { onSuccess(it) } ?: onFailure("识别失败")
                            } else {
                                // The response was 2xx but the service code was not "200". The
                                // report logs the HTTP code and message, while the caller receives
                                // the service's msg.
                                reportResponseError(response, weakAssignRecordId)
                                onFailure(
                                    asrResult?.msg ?: "识别失败"
                                )
                            }
                        } catch (e: Exception) {
                            reportException(e, weakAssignRecordId)
                            e.printStackTrace()
                            onFailure("JSON解析失败")
                        }
                    } else {
                        // For a non-2xx response, the status message is shown as a toast and also
                        // passed to onFailure. After that, the body is closed.
                        reportResponseError(response, weakAssignRecordId)
                        DDToast.showToast(response.message())
                        onFailure("请求失败: " + response.message())
                        response.close()
                    }
                    // Runs after both branches, so the audio file is removed whether or not
                    // recognition succeeded.
                    scheduleFileDeletion(file)
                }
            })
        }
    }

    /**
     * Moves the file I/O onto the background executor instead of the network callback thread.
     */
    private fun scheduleFileDeletion(file: File) {
        val backgroundExecutor = TaskExecutor.getBackground()
        backgroundExecutor.execute(DeleteFileTask(file))
    }

    /**
     * Returns a builder rather than a built Request so that convertVoiceToText can attach a tag
     * before calling build(). The property header is built by string concatenation from app
     * version, device model, OS version, sampleRate and puncEndProcess. For example, 16000 and -1
     * produce sample_rate 16000 and punc_end_process -1.
     */
    private fun buildRecognitionRequest(
        requestId: String, bizType: String, token: String, file: File, taskId: String?,
        sampleRate: Int, puncEndProcess: Int
    ): Request.Builder {
        val headers = Headers.Builder().add("Request-Id", requestId).add("Net-State", "2")
            .add("Sequence-Id", "-1").add("Applicator", "1")
            .add("Content-Type", "application/json").add("Domain", "mandarin").add(
                "Application-Id",
                "YOUR_APPLICATION_ID"
            )
            .add(
                "property",
                "{\"version\":\"" + PhoneInfo.versionName + "\",\"autoend\":false,\"platform\":\"Android&" +
                        PhoneInfo.model + "&" + PhoneInfo.osVersion + "\",\"encode\":" +
                        "{\"dynamic_lm\":1,\"punc_end_process\":" + puncEndProcess +
                        ",\"channel\":1,\"partial_result\":-1,\"sample_rate\":" + sampleRate +
                        ",\"punc_partial_process\":-1,\"format\":\"wav\",\"post_process\":-1}}"
            )
            .add("Asr-Protocol", "3").build()
        val timestamp = System.currentTimeMillis()
        // Signs token, request id and timestamp joined by underscores; for example, "t1", "acmeX"
        // and 12345 give "t1_acmeX_12345". The same timestamp value is also sent in the body.
        val sign = HmacSigner
            .hmacMd5("", "${token}_${requestId}_${timestamp}")
        val jsonMediaType: MediaType? = MediaType.parse("application/json")
        // Values are substituted straight into the template. As a result, bizType appears as a
        // bare JSON number, every other field is a quoted string, and extParamJson carries the
        // order id as an embedded JSON string. The whole file is read into memory for the content
        // field.
        val content = """
            {
                "content": "${encodeFileToBase64(file)}",
                "timestamp": "$timestamp",
                "sign": "$sign",
                "requestId": "$requestId",
                "verifyInfo": {
                    "bizType": $bizType,
                    "bizToken": "$token",
                    "transporterId": "${VoiceTokenUtil.getUserId()}",
                    "token": "${VoiceTokenUtil.getSignature()}",
                    "requestId": "$requestId",
                    "extParamJson": "{\"order_id\":\"${taskId}\"}",
                    "sequenceId": "-1"
                }
            }
        """.trimIndent()

        val requestBody = RequestBody.create(
            jsonMediaType,
            content
        )
        // The endpoint URL comes from VoiceApi, and the request is always a POST of the JSON body.
        return Request.Builder().url(VoiceApi.INSTANCE.getAsrUrl())
            .headers(headers)
            .post(requestBody)
    }

    /**
     * Reads the whole file and encodes it with NO_WRAP, which gives one line with no newlines
     * inside the JSON string. Returns null on any IOException; use closes the stream on both
     * paths.
     */
    fun encodeFileToBase64(file: File): String? {
        return try {
            FileInputStream(file).use { fileInputStream ->
                val bytes = fileInputStream.readBytes()
                Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Checks the path and the file before asking for a token. These early failures report an empty
     * request id and code "-1" and leave the file alone. bizType defaults to "3" and taskId to
     * null.
     */
    fun convertVoiceToText(
        msgId: String?,
        filePath: String?,
        sampleRate: Int,
        puncEndProcess: Int,
        callback: ImVoiceCallback?,
        bizType: String = "3",
        taskId: String? = null
    ) {
        if (filePath.isNullOrEmpty()) {
            callback?.onVoiceEvent("", msgId, "-1", "语音转文本失败:文件路径为空")
            return
        }
        val voiceFile = File(filePath)
        if (!voiceFile.exists()) {
            callback?.onVoiceEvent("", msgId, "-1", "语音转文本失败:语音文件不存在")
            return
        }

        VoiceTokenUtil.getBizToken { token ->
            if (token.isEmpty()) {
                callback?.onVoiceEvent("", msgId, "-1", "语音转文本失败:获取token值为空")
                scheduleFileDeletion(voiceFile)
                return@getBizToken
            }

            val requestId = "acme" + UUID.randomUUID().toString()
            // Attaches a TimeoutConfig tag to the request, which is why buildRecognitionRequest
            // hands back a builder.
            val request: Request = buildRecognitionRequest(requestId, bizType, token, voiceFile, taskId, sampleRate, puncEndProcess).tag(
                TimeoutConfig(10, 30, 30)
            ).build()

            ApiContainer.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: okhttp3.Call, e: IOException) {
                    DevUtil.d("ASRUtil", "Response failed: " + e.message)
                    // From this point on, events carry the generated requestId, unlike the checks
                    // made before the token.
                    callback?.onVoiceEvent(requestId, msgId, "-1", "语音转文本失败:" + e.message)
                    scheduleFileDeletion(voiceFile)
                }

                override fun onResponse(
                    call: okhttp3.Call,
                    response: okhttp3.Response
                ) {
                    if (response.isSuccessful) {
                        try {
                            val responseBody = response.body()
                            val responseBodyStr = responseBody?.string()
                            val asrResult = JsonUtil2.parseObject<ASRResult>(responseBodyStr, ASRResult::class.java)
                            if (asrResult?.code == "200") {
                                val asrData = asrResult.data
                                // Only the first content item's text is read. An empty content
                                // list makes get(0) throw, and the catch below turns that into a
                                // "-1" event.
                                val resultText = asrData?.content?.get(0)?.text
                                if (resultText.isNullOrEmpty()) {
                                    // The code passed is the result's data status converted to a
                                    // string, not the HTTP or service code.
                                    callback?.onVoiceEvent(requestId, msgId, asrResult.data?.status.toString(), "语音转文本失败:code=${asrResult.code},后端返回的转义文本text字段为空")
                                } else {
                                    callback?.onVoiceResult(msgId, resultText)
                                }
                            } else {
                                // A non-200 service code and its msg are forwarded to the callback
                                // unchanged.
                                callback?.onVoiceEvent(requestId, msgId, asrResult.code.toString(), asrResult.msg)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback?.onVoiceEvent(requestId, msgId, "-1", "语音转文本失败:" + e.message)
                        }
                    } else {
                        DevUtil.d("ASRUtil", "Failed to get response: code=${response.code()}, msg=${response.message()}")
                        // For non-2xx responses, the HTTP status code becomes the event code and
                        // the body is closed.
                        callback?.onVoiceEvent(requestId, msgId, response.code().toString(), "语音转文本失败:" +  response.message())
                        response.close()
                    }
                    // Scheduled after every response branch, so the file is removed after any
                    // answer from the server.
                    scheduleFileDeletion(voiceFile)
                }
            })
        }
    }

    /**
     * Sends log event 1106292 with the exception message as both errorCode and errorMsg, and
     * source "1". Any exception thrown while logging is swallowed, so reporting cannot interrupt
     * the caller's callback flow.
     */
    private fun reportIoException(e: IOException?, weakAssignRecordId: String?) {
        try {
            AppLogSender.sendLogNew(
                1106292, EventParams.factory.of(
                "errorCode", e?.message
            ).put(
                "errorMsg", e?.message
            ).put(
                "weakAssignRecordId", weakAssignRecordId
            ).put(
                "source", "1"
            ).params
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Has the same fields and swallowing behaviour as reportIoException, but accepts any Exception
     * from the parse path.
     */
    private fun reportException(e: Exception?, weakAssignRecordId: String?) {
        try {
            AppLogSender.sendLogNew(
                1106292, EventParams.factory.of(
                "errorCode", e?.message
            ).put(
                "errorMsg", e?.message
            ).put(
                "weakAssignRecordId", weakAssignRecordId
            ).put(
                "source", "1"
            ).params
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Logs the HTTP status code and message of a response under the same event id and source.
     */
    private fun reportResponseError(response: okhttp3.Response?, weakAssignRecordId: String?) {
        try {
            AppLogSender.sendLogNew(
                1106292, EventParams.factory.of(
                "errorCode", response?.code()
            ).put(
                "errorMsg", response?.message()
            ).put(
                "weakAssignRecordId", weakAssignRecordId
            ).put(
                "source", "1"
            ).params
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * 流式语音识别：每个 chunk 独立发送 HTTP 请求，返回本块识别的文本
     */
    fun sendStreamChunk(
        token: String,
        requestId: String,
        sequenceId: Int,
        pcmData: ByteArray,
        isFirst: Boolean,
        orderId: String?,
        callbackCall: ((okhttp3.Call) -> Unit)?
    ): String? {
        // Runs the request synchronously with call.execute(), so it blocks the calling thread and
        // must not run on Android's main thread. A null result covers every case: transport
        // failure, non-2xx status, empty body, non-"200" code or empty content.
        return try {
            val timestamp = System.currentTimeMillis()
            // Uses the same signing formula as buildRecognitionRequest, with a fresh timestamp for
            // each chunk.
            val sign = HmacSigner.hmacMd5("", "${token}_${requestId}_${timestamp}")

            val headers = Headers.Builder()
                .add("Request-Id", requestId)
                .add("Net-State", "2")
                .add("Sequence-Id", sequenceId.toString())
                .add("Applicator", "1")
                .add("Content-Type", "application/json")
                .add("Domain", "mandarin")
                .add("Application-Id", "YOUR_APPLICATION_ID")
                .add("Asr-Protocol", "3")

            // The property header goes only on the first chunk. It fixes sample_rate at 16000 and
            // sets partial_result to 1, where the one-shot path sends -1.
            if (isFirst) {
                val property = "{\"version\":\"${PhoneInfo.versionName}\",\"autoend\":false," +
                        "\"platform\":\"Android&${PhoneInfo.model}&${PhoneInfo.osVersion}\"," +
                        "\"encode\":{\"dynamic_lm\":1,\"punc_end_process\":-1,\"channel\":1," +
                        "\"partial_result\":1,\"sample_rate\":16000," +
                        "\"punc_partial_process\":-1,\"format\":\"wav\",\"post_process\":-1}}"
                headers.add("property", property)
            }

            // The raw PCM bytes are encoded directly, with no file involved.
            val contentBase64 = Base64.encodeToString(pcmData, Base64.NO_WRAP)
            val vtu = VoiceTokenUtil
            // bizType is 4 here. The triple-escaped quotes make extParamJson decode to a string
            // such as {"order_id":"A1"} for orderId "A1", and a null orderId becomes an empty
            // value. sequenceId is sent as a quoted string.
            val jsonBody = "{\"content\":\"$contentBase64\"," +
                    "\"timestamp\":\"$timestamp\"," +
                    "\"sign\":\"$sign\"," +
                    "\"requestId\":\"$requestId\"," +
                    "\"verifyInfo\":{\"bizType\":4,\"bizToken\":\"$token\"," +
                    "\"transporterId\":\"${vtu.getUserId()}\"," +
                    "\"token\":\"${vtu.getSignature()}\"," +
                    "\"requestId\":\"$requestId\"," +
                    "\"extParamJson\":\"{\\\"order_id\\\":\\\"${orderId ?: ""}\\\"}\"," +
                    "\"sequenceId\":\"$sequenceId\"}}"

            val requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody)
            // Carries its own TimeoutConfig tag, with values different from those used in
            // convertVoiceToText.
            val request = Request.Builder()
                .url(VoiceApi.INSTANCE.getAsrUrl())
                .headers(headers.build())
                .post(requestBody)
                .tag(TimeoutConfig(10, 15, 10))
                .build()

            val call = ApiContainer.getInstance().okHttpClient.newCall(request)
            // The Call is handed to the caller before it blocks in execute(), so the caller can
            // keep a handle to it, for example to cancel it from another thread.
            callbackCall?.invoke(call)
            val response = call.execute()
            // use closes the response on every return path, including the early null returns for
            // non-2xx status and a missing body.
            response.use {
                if (!it.isSuccessful) {
                    return@use null
                }
                val body = it.body()?.string() ?: return@use null
                val asrResult = JsonUtil2.parseObject(body, ASRResult::class.java)
                if (asrResult?.code == "200") {
                    // Only the first content item's text is returned, and an empty list yields
                    // null.
                    asrResult.data?.content?.firstOrNull()?.text
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
