/*
 * Lets a web page drive native voice recording through a fragment's WebView. start, stopRecording
 * and stopSession read the page's JSON arguments, and each session event goes back as a JSON reply
 * to a JavaScript callback the page names. Only one AiHelperVoiceRecordSession is held at a time,
 * and a second start is refused until stopSession, releaseSession or the session's own onRelease
 * clears it. start asks for the microphone permission on the UI thread before the session is
 * started, and every access to the session field locks the same monitor.
 */
package com.velvafen.mobile.delivery.aihelper

import android.Manifest
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.webview.BaseWebViewFragment
import app.common.permission.PermissionUtil
import app.common.toggle.PermissionSyncDialog
import org.json.JSONObject

class AiHelperVoiceBridgeManager(private val fragment: BaseWebViewFragment) {

    @Volatile
    private var session: AiHelperVoiceRecordSession? = null

    @Synchronized
    fun start(jsonObject: JSONObject) {
        val sessionId = jsonObject.optString("sessionId", "")
        val callbackMethod = normalizeCallbackMethod(jsonObject.optString("callbackMethod", ""))
        val taskId = jsonObject.optString("taskId", "").ifBlank { null }

        // When no callback name is given, this error reply goes nowhere, because invokeJsCallback
        // drops blank names.
        if (sessionId.isBlank() || callbackMethod.isNullOrBlank()) {
            invokeJsCallback(callbackMethod, buildResponse(sessionId, "error", null, "语音识别失败，请重试"))
            return
        }

        val activeSession = session
        // The refusal goes to the new caller's callback, and the running session is left alone.
        if (activeSession != null) {
            invokeJsCallback(callbackMethod, buildResponse(sessionId, "error", null, "正在处理上一段语音，请稍后重试"))
            return
        }

        // Each event becomes one reply tagged with this sessionId and the type ready, partial,
        // finish, cancel or error. onRelease hands the session back so it can be cleared by
        // identity.
        val newSession = AiHelperVoiceRecordSession(
            sessionId = sessionId,
            taskId = taskId,
            onReady = {
                invokeJsCallback(callbackMethod, buildResponse(sessionId, "ready"))
            },
            onPartial = { text ->
                invokeJsCallback(callbackMethod, buildResponse(sessionId, "partial", text))
            },
            onFinish = { text ->
                invokeJsCallback(callbackMethod, buildResponse(sessionId, "finish", text))
            },
            onCancel = {
                invokeJsCallback(callbackMethod, buildResponse(sessionId, "cancel"))
            },
            onError = { message ->
                invokeJsCallback(callbackMethod, buildResponse(sessionId, "error", null, message))
            },
            onRelease = { releasedSession ->
                clearSession(releasedSession)
            }
        )
        // Stored before the permission prompt, so a second start made while the prompt is open is
        // refused.
        session = newSession

        requestRecordPermission(
            onFailure = { message -> newSession.failWith(message) },
            onSuccess = {
                if (!isActiveSession(newSession)) {
                    // The grant can arrive after the session was stopped, replaced or is no longer
                    // idle, so it is finished instead of started.
                    newSession.finish()
                    return@requestRecordPermission
                }

                if (!PermissionUtil.isGranted(Manifest.permission.RECORD_AUDIO)) {
                    // The grant is read again before recording begins, and a missing grant fails
                    // the session with the permission message.
                    newSession.failWith("未开启麦克风权限，请允许后重试")
                    return@requestRecordPermission
                }

                newSession.start()
            }
        )
    }

    @Synchronized
    fun stopRecording(jsonObject: JSONObject) {
        val sessionId = jsonObject.optString("sessionId", "")
        val callbackMethod = normalizeCallbackMethod(jsonObject.optString("callbackMethod", ""))
        // Only a session whose tag matches sessionId is stopped. A mismatch or an empty slot
        // answers with an error on the supplied callback.
        val activeSession = session?.takeIf { it.matchesTag(sessionId) }

        if (activeSession == null) {
            invokeJsCallback(callbackMethod, buildResponse(sessionId, "error", null, "语音识别失败，请重试"))
            return
        }

        activeSession.stop()
    }

    @Synchronized
    fun stopSession(jsonObject: JSONObject) {
        val sessionId = jsonObject.optString("sessionId", "")
        // The field is cleared before cancel runs, so a later start is not refused while the
        // cancelled session winds down. Unlike stopRecording, a mismatch here sends no reply.
        val activeSession = session?.takeIf { it.matchesTag(sessionId) }?.also { session = null }
        activeSession?.cancel()
    }

    @Synchronized
    fun releaseSession() {
        val activeSession = session.also { session = null }
        // Used for teardown: the session is cancelled without sending any reply to the page.
        activeSession?.cancel(invokeCallback = false)
    }

    private fun clearSession(targetSession: AiHelperVoiceRecordSession) {
        synchronized(this) {
            // Checks identity, so a late release from an older session cannot clear a newer one.
            if (session === targetSession) {
                session = null
            }
        }
    }

    private fun isActiveSession(targetSession: AiHelperVoiceRecordSession): Boolean {
        return synchronized(this) {
            session === targetSession && targetSession.isIdle()
        }
    }

    private fun normalizeCallbackMethod(callbackMethod: String?): String? {
        val normalized = callbackMethod?.trim().orEmpty()
        if (normalized.isEmpty()) {
            return null
        }
        // Example: "  javascript:onVoice " becomes "onVoice", while a bare "javascript:" becomes
        // an empty string that start rejects as blank.
        if (normalized.startsWith("javascript:")) {
            return normalized.removePrefix("javascript:")
        }
        return normalized
    }

    private fun requestRecordPermission(onFailure: (String) -> Unit, onSuccess: () -> Unit) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            onFailure("语音识别失败，请重试")
            return
        }

        activity.runOnUiThread {
            try {
                // Checked a second time because the activity or fragment can go away while this
                // block waits for the UI thread.
                if (activity.isFinishing || activity.isDestroyed || !fragment.isAdded) {
                    onFailure("语音识别失败，请重试")
                    return@runOnUiThread
                }

                PermissionUtil.requestPermission(
                    activity,
                    Manifest.permission.RECORD_AUDIO,
                    activity.getString(R.string.permission_record_audio_dialog_title),
                    activity.getString(R.string.permission_record_audio_dialog_desc_for_ai_voice),
                    "key_refuse_record_audio_permission",
                    object : PermissionUtil.Companion.PermissionListener {
                        override fun onGranted() {
                            onSuccess()
                        }

                        override fun onDenied(dialog: PermissionSyncDialog?) {
                            try {
                                if (activity.isFinishing || activity.isDestroyed) {
                                    onFailure("语音识别失败，请重试")
                                    return
                                }

                                PermissionUtil.showPermissionErrorDialog(
                                    activity,
                                    Manifest.permission.RECORD_AUDIO,
                                    dialog
                                )
                                // The permission error dialog is shown first, then the session is
                                // failed with the permission message.
                                onFailure("未开启麦克风权限，请允许后重试")
                            } catch (_: Exception) {
                                onFailure("语音识别失败，请重试")
                            }
                        }
                    },
                    false
                )
            } catch (_: Exception) {
                onFailure("语音识别失败，请重试")
            }
        }
    }

    private fun invokeJsCallback(callbackMethod: String?, response: JSONObject) {
        if (callbackMethod.isNullOrBlank()) {
            return
        }

        // Only calls the page's callback when it is defined
        val script = "$callbackMethod&&$callbackMethod(${JSONObject.quote(response.toString())})"
        // The reply is passed as a quoted string, so the page receives JSON text, e.g.
        // onVoice&&onVoice("{\"sessionId\":\"s1\",\"type\":\"ready\"}"). Nothing is posted when
        // the WebView is null.
        fragment.webView?.post {
            fragment.webView?.evaluateJavascript(script, null)
        }
    }

    private fun buildResponse(
        sessionId: String,
        type: String,
        text: String? = null,
        message: String? = null
    ): JSONObject {
        return JSONObject().apply {
            put("sessionId", sessionId)
            put("type", type)
            // Blank text or message is left out, so a ready or cancel reply holds only sessionId
            // and type.
            if (!text.isNullOrBlank()) {
                put("text", text)
            }
            if (!message.isNullOrBlank()) {
                put("message", message)
            }
        }
    }
}
