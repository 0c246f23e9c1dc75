/*
 * Runnable that, when run, asks for the microphone permission from the given activity. It passes a
 * title and description from string resources, a preference key, a listener whose handlers do
 * nothing, and true.
 */
package com.velvafen.mobile.delivery.order.voice

import android.Manifest
import android.app.Activity
import app.common.permission.PermissionUtil
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R

/**
 * 执行录音权限请求
 */
class RecordAudioPermissionRequest(private val activity: Activity) : Runnable {
    override fun run() {
        // The strings are loaded from the application context, while the request itself is tied to
        // the activity.
        val context = AppContextHolder.getContext()
        PermissionUtil.requestPermission(
            activity,
            Manifest.permission.RECORD_AUDIO,
            context.getString(R.string.permission_record_audio_dialog_title),
            context.getString(R.string.permission_record_audio_dialog_desc_for_ai_voice),
            "key_refuse_record_audio_permission",
            RecordAudioPermissionCallback(),
            true
        )
    }
}
