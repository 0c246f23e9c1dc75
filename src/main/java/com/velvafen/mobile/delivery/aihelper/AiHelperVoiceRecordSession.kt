package com.velvafen.mobile.delivery.aihelper

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.velvafen.mobile.delivery.order.voice.ASRUtil
import com.velvafen.mobile.delivery.order.voice.VoiceTokenUtil
import java.util.UUID

/**
 * One voice input of the AI helper H5 page: records from the microphone and sends the audio in
 * chunks to the streaming speech recognition, reporting partial and final text through the
 * callbacks. Every callback runs on the main thread; onRelease runs once when the session ends.
 */
class AiHelperVoiceRecordSession(
    private val sessionId: String,
    private val taskId: String?,
    private val onReady: () -> Unit,
    private val onPartial: (String) -> Unit,
    private val onFinish: (String) -> Unit,
    private val onCancel: () -> Unit,
    private val onError: (String) -> Unit,
    private val onRelease: (AiHelperVoiceRecordSession) -> Unit
) {

    private enum class State { IDLE, RECORDING, STOPPING, ENDED }

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var state = State.IDLE

    private var audioRecord: AudioRecord? = null
    private var call: okhttp3.Call? = null
    private val text = StringBuilder()

    fun matchesTag(tag: String): Boolean = sessionId == tag

    /** True until start, stop, finish, cancel or failWith has been called. */
    fun isIdle(): Boolean = state == State.IDLE

    fun start() {
        synchronized(this) {
            if (state != State.IDLE) return
            state = State.RECORDING
        }
        VoiceTokenUtil.getBizToken { token ->
            if (state != State.RECORDING) {
                synchronized(this) {
                    if (state != State.STOPPING) return@getBizToken
                    state = State.ENDED
                }
                post { onFinish("") }
                release()
                return@getBizToken
            }
            val record = try {
                createAudioRecord().also { audioRecord = it; it.startRecording() }
            } catch (e: Exception) {
                failWith("语音识别失败，请重试")
                return@getBizToken
            }
            audioRecord = record
            post { onReady() }
            Thread({ recordLoop(record, token) }, "AiHelperVoiceRecord").start()
        }
    }

    /** Ends the recording; the text recognized so far is delivered through onFinish. */
    fun stop() {
        synchronized(this) {
            if (state == State.IDLE) {
                state = State.ENDED
            } else if (state == State.RECORDING) {
                state = State.STOPPING
                return
            } else {
                return
            }
        }
        // Not started yet: nothing was recorded.
        post { onFinish("") }
        release()
    }

    /** Ends a session that was never started or is no longer wanted, with the text so far. */
    fun finish() {
        stop()
    }

    fun cancel(invokeCallback: Boolean = true) {
        synchronized(this) {
            if (state == State.ENDED) return
            state = State.ENDED
        }
        call?.cancel()
        if (invokeCallback) post { onCancel() }
        release()
    }

    fun failWith(message: String) {
        synchronized(this) {
            if (state == State.ENDED) return
            state = State.ENDED
        }
        call?.cancel()
        post { onError(message) }
        release()
    }

    private fun recordLoop(record: AudioRecord, token: String) {
        val requestId = "acme" + UUID.randomUUID().toString()
        // One second of 16 kHz 16-bit mono audio per request.
        val buffer = ByteArray(CHUNK_BYTES)
        var sequenceId = 1
        try {
            while (state == State.RECORDING) {
                val read = readFully(record, buffer)
                if (read <= 0) break
                sendChunk(token, requestId, sequenceId, buffer.copyOf(read), sequenceId == 1)
                sequenceId++
            }
            if (state == State.RECORDING) failWith("语音识别失败，请重试")
            if (state != State.STOPPING) return
            // The audio still buffered when stop was requested is sent as the last chunk.
            val read = readFully(record, buffer, blocking = false)
            if (read > 0) sendChunk(token, requestId, sequenceId, buffer.copyOf(read), sequenceId == 1)
            synchronized(this) {
                if (state != State.STOPPING) return
                state = State.ENDED
            }
            val result = text.toString()
            post { onFinish(result) }
            release()
        } catch (e: Exception) {
            failWith("语音识别失败，请重试")
        }
    }

    private fun sendChunk(token: String, requestId: String, sequenceId: Int, pcm: ByteArray, isFirst: Boolean) {
        val chunkText = ASRUtil.sendStreamChunk(token, requestId, sequenceId, pcm, isFirst, taskId) { call = it }
        if (!chunkText.isNullOrEmpty()) {
            text.append(chunkText)
            val partial = text.toString()
            post { if (state != State.ENDED) onPartial(partial) }
        }
    }

    private fun readFully(record: AudioRecord, buffer: ByteArray, blocking: Boolean = true): Int {
        var total = 0
        while (total < buffer.size) {
            if (blocking && state != State.RECORDING) break
            // The read mode exists only from API 23; older devices keep the blocking read.
            val n = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                record.read(buffer, total, buffer.size - total, if (blocking) AudioRecord.READ_BLOCKING else AudioRecord.READ_NON_BLOCKING)
            } else {
                record.read(buffer, total, buffer.size - total)
            }
            if (n <= 0) break
            total += n
            if (!blocking) break
        }
        return total
    }

    @SuppressLint("MissingPermission")
    private fun createAudioRecord(): AudioRecord {
        val minBufferSize = Math.max(
            AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            CHUNK_BYTES
        )
        return AudioRecord(
            MediaRecorder.AudioSource.MIC,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            minBufferSize
        )
    }

    private fun release() {
        audioRecord?.let {
            try {
                it.stop()
            } catch (ignored: Exception) {
            }
            it.release()
        }
        audioRecord = null
        post { onRelease(this) }
    }

    private fun post(action: () -> Unit) {
        mainHandler.post(action)
    }

    private companion object {
        const val SAMPLE_RATE = 16000
        const val CHUNK_BYTES = SAMPLE_RATE * 2
    }
}
