/*
 * Wraps the platform TextToSpeech engine to speak one utterance at a time on behalf of an owner
 * tag, and forwards engine lifecycle and errors to a VoiceCallback. Construction starts engine
 * setup, and speaking works only after the init callback has checked the engine and locale and set
 * ready. Each speak assigns a fresh utterance id, and the progress listener compares incoming
 * events against it so that events from flushed utterances are dropped. Every listener call goes
 * through safeCallback, which runs it on the main thread and logs its exceptions.
 */
package com.velvafen.mobile.delivery.order.voice

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log

import app.tts.TtsConfig
import app.tts.VoiceCallback

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 本地 TTS 管理器
 *
 * 特性：
 * 1. 使用 Android 原生 TTS
 * 2. 所有回调保证在主线程
 * 3. 不处理音频焦点
 */
class LocalTtsManager(
    context: Context,
    private val listener: VoiceCallback,
    private var params: TtsConfig = TtsConfig()
) {

    /**
     * Adapts a lambda into a Runnable so that safeCallback can post it, and the block's result is
     * discarded.
     */
    class MainThreadTask(private val block: () -> Any) : Runnable {
        override fun run() {
            block()
        }
    }

    // ================= 成员变量 =================
    private val context = context.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())

    private var tts: TextToSpeech? = null
    /**
     * Set only after engine and language checks pass and the progress listener is installed, and
     * shutdown clears it again.
     */
    private var ready = false

    /**
     * Id of the utterance now playing, or null, and progress events carrying any other id are
     * ignored.
     */
    @Volatile
    private var speaking: String? = null

    /** owner（业务调用方标识） */
    @Volatile
    private var ownerTag: String? = null

    private val audioManager =
        this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /** 防止重复错误回调 */
    private val errorReported = AtomicBoolean(false)

    // ================= 初始化 =================
    init {
        // initTts is called only here, so after shutdown this instance stays unusable and every
        // speak attempt reports code 4.
        initTts()
    }

    /**
     * 初始化 TTS
     */
    private fun initTts() {
        try {
            tts = TextToSpeech(context) { status ->
                if (status == TextToSpeech.SUCCESS) {
                    // Having no installed engines, or a null tts, counts as unavailable, which is
                    // reported with code 2 before the engine is released.
                    if ((tts?.engines?.size ?: 0) == 0) {
                        notifyError(2, "No TTS engine available")
                        shutdown()
                        return@TextToSpeech
                    }

                    val languageResult =
                        tts?.isLanguageAvailable(params.locale)
                    if (languageResult == TextToSpeech.LANG_MISSING_DATA ||
                        languageResult == TextToSpeech.LANG_NOT_SUPPORTED
                    ) {
                        notifyError(
                            2,
                            "TTS language not supported: ${params.locale}"
                        )
                        shutdown()
                        return@TextToSpeech
                    }

                    tts?.language = params.locale
                    applyParams(params)

                    // Progress events may arrive off the main thread, so each handler first drops
                    // events whose id is not the current utterance, such as those of speech
                    // flushed by a later speak.
                    tts?.setOnUtteranceProgressListener(object :
                        UtteranceProgressListener() {

                        override fun onStart(utteranceId: String) {
                            if (utteranceId != speaking) return
                            safeCallback { listener.onComplete() }
                        }

                        override fun onDone(utteranceId: String) {
                            if (utteranceId != speaking) return
                            clearCurrent(utteranceId)
                            safeCallback { listener.onStop() }
                        }

                        @Deprecated("Deprecated in Java")
                        override fun onError(utteranceId: String) {
                            if (utteranceId != speaking) return
                            clearCurrent(utteranceId)
                            reportErrorOnce("TTS speak error")
                        }

                        // Both onError overloads share reportErrorOnce, so one failing utterance
                        // yields at most one code 3 report.
                        override fun onError(utteranceId: String, errorCode: Int) {
                            if (utteranceId != speaking) return
                            clearCurrent(utteranceId)
                            reportErrorOnce("TTS speak errorCode=$errorCode")
                        }
                    })

                    ready = true
                    safeCallback { listener.onStart() }
                } else {
                    notifyError(
                        1,
                        "TTS init failed, status=$status"
                    )
                    shutdown()
                }
            }
        } catch (e: Exception) {
            notifyError(
                1,
                "TTS init exception: ${e.message}"
            )
            shutdown()
        }
    }

    // ================= 对外方法 =================

    private fun speakText(text: String) {
        // Checks fail with code 4 in this order: blank text, then engine not ready, then media
        // volume at zero, and nothing is spoken in those cases.
        if (text.isBlank()) {
            notifyError(4, "speak text is empty")
            return
        }

        if (!ready || tts == null) {
            notifyError(4, "TTS not initialized")
            return
        }

        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            notifyError(4, "Media volume is muted")
            return
        }

        try {
            // Events from the stopped utterance that arrive after speaking is reassigned fail the
            // id check and are dropped.
            tts?.stop()

            val utteranceId = UUID.randomUUID().toString()
            speaking = utteranceId
            // Reset for each utterance so that its first error can be reported.
            errorReported.set(false)

            val result =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts?.speak(
                        text,
                        TextToSpeech.QUEUE_FLUSH,
                        Bundle(),
                        utteranceId
                    )
                } else {
                    @Suppress("DEPRECATION")
                    tts?.speak(
                        text,
                        TextToSpeech.QUEUE_FLUSH,
                        hashMapOf(
                            TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID to utteranceId
                        )
                    )
                }

            // A failed speak return shares the once-per-utterance guard with onError.
            if (result != TextToSpeech.SUCCESS) {
                reportErrorOnce("TTS speak return error: $result")
            }

        } catch (e: Exception) {
            // Exceptions are reported with code 999 directly and bypass the once guard.
            notifyError(
                999,
                "TTS speak exception: ${e.message}"
            )
        }
    }

    /**
     * The owner is stored even when speakText then rejects the text, so a later stopIfOwner with
     * that owner still returns true.
     */
    fun speakWithTag(owner: String, text: String) {
        ownerTag = owner
        speakText(text)
    }

    /**
     * Clears the utterance id before stopping, so progress events caused by the stop match nothing
     * and trigger no callbacks, and engine exceptions are ignored.
     */
    fun stopSpeaking() {
        try {
            speaking = null
            ownerTag = null
            errorReported.set(false)
            tts?.stop()
        } catch (_: Exception) {
        }
    }

    /**
     * 仅当前 owner 匹配时才允许停止
     */
    fun stopIfOwner(owner: String): Boolean {
        // Only the owner from the last speakWithTag matches, and once an utterance finishes or is
        // stopped ownerTag is null and every call returns false.
        if (ownerTag != owner) return false
        stopSpeaking()
        return true
    }

    private fun shutdown() {
        tts?.stop()
        tts?.shutdown()
        tts = null
        ready = false
    }

    // ================= 工具方法 =================

    private fun applyParams(config: TtsConfig) {
        tts?.setSpeechRate(config.speechRate)
        tts?.setPitch(config.pitch)
    }

    /**
     * 当前 utterance 结束时清理 utterance 与 owner
     */
    private fun clearCurrent(utteranceId: String) {
        // Rechecked because a newer speak may have replaced speaking between the listener's check
        // and this call.
        if (utteranceId != speaking) return
        speaking = null
        ownerTag = null
    }

    private fun notifyError(code: Int, msg: String) {
        safeCallback { listener.onError(code, msg) }
    }

    private fun reportErrorOnce(msg: String) {
        // compareAndSet lets only the first of several racing error signals for one utterance
        // through.
        if (errorReported.compareAndSet(false, true)) {
            notifyError(3, msg)
        }
    }

    private fun safeCallback(block: () -> Unit) {
        val safeBlock = {
            try {
                block()
            } catch (e: Exception) {
                Log.e("LocalTtsManager", "Callback exception: ${e.message}", e)
            }
        }

        // Runs the callback inline when already on the main thread and posts it to mainHandler
        // otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            safeBlock()
        } else {
            mainHandler.post(MainThreadTask(safeBlock))
        }
    }
}
