/*
 * Reacts to speech engine playback events by updating TTSUtil's shared state and sending real-time
 * logs keyed by the current task id, or "-1" when there is none. Stop and error both clear the
 * local playback flag. Stop runs the finish callback and then clears both callbacks and the task
 * id. Error runs the error callback and clears them only while the task read at entry is still
 * current.
 */
package com.velvafen.mobile.delivery.order.voice

import app.config.ConfigKeys
import app.tts.VoiceCallback
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender

/**
 * 语音播放回调
 */
class VoicePlaybackCallback : VoiceCallback {

    override fun onStart() {
        TTSUtil.ttsState.set(2)
        val safeTaskId = TTSUtil.currentTaskId ?: "-1"
        AppLogSender.setRealTimeLog("1006715", EventParams.factory.of("taskId", safeTaskId).params)
    }

    override fun onStop() {
        val safeTaskId = TTSUtil.currentTaskId ?: "-1"
        TTSUtil.localPlaybackActive.set(false)
        // The finish callback runs before the task id and callbacks are cleared, so it can still
        // read TTSUtil.currentTaskId.
        TTSUtil.finishCallback?.invoke()
        TTSUtil.currentTaskId = null
        TTSUtil.finishCallback = null
        TTSUtil.errorCallback = null
        // The stop log is sent only when the sampling config allows it.
        if (ConfigKeys.isLocalTtsHighFreqLogSampled()) {
            AppLogSender.setRealTimeLog("1006718", EventParams.factory.of("taskId", safeTaskId).params)
        }
    }

    override fun onError(code: Int, message: String) {
        val taskId = TTSUtil.currentTaskId
        val safeTaskId = taskId ?: "-1"
        // Codes 1 and 2 set state 3 and log once. Any other code leaves the state as it is and is
        // logged twice, in real time and through sendLogNew.
        when (code) {
            1, 2 -> {
                TTSUtil.ttsState.set(3)
                AppLogSender.setRealTimeLog(
                    "1006716",
                    EventParams.factory.of("taskId", safeTaskId).put("errorCode", code).put("errorMessage", message).params
                )
            }
            else -> {
                AppLogSender.setRealTimeLog(
                    "1006719",
                    EventParams.factory.of("taskId", safeTaskId).put("errorCode", code).put("errorMessage", message).params
                )
                AppLogSender.sendLogNew(
                    1102034,
                    EventParams.factory.of("taskId", safeTaskId).put("errorCode", code).put("errorMessage", message).params
                )
            }
        }
        TTSUtil.localPlaybackActive.set(false)
        // If there was no task at entry, or the current task has changed since then, the callbacks
        // and task id are left untouched.
        if (taskId != null && TTSUtil.currentTaskId == taskId) {
            // 确保是当前任务
            TTSUtil.errorCallback?.invoke(message)
            TTSUtil.finishCallback = null
            TTSUtil.errorCallback = null
            TTSUtil.currentTaskId = null
        }
    }

    /**
     * Completion does nothing; cleanup happens in onStop and onError.
     */
    override fun onComplete() {
    }
}
