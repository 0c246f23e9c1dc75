/*
 * Checks the first recognized text against the task's expected phrases. On a match it passes the
 * audio tag to onSuccess, hands the task to TTSUtil.runTaskOnUiThread and logs success with 1 as
 * the last argument. Otherwise it passes the tag, plays the unconfirmed sound and logs failure
 * with 1.
 */
package com.velvafen.mobile.delivery.order.voice

import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.Content
import com.velvafen.mobile.delivery.pojo.WeakTask

/**
 * 从 TTSUtil.handlePlaybackFinished 中提取的Lambda表达式
 */
class PlaybackResultUnconfirmed(
    private val task: WeakTask?,
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType,
) : Function1<List<Content>?, Unit> {
    override fun invoke(result: List<Content>?) {
        val message = "识别成功: $result"
        task?.dataTask?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.identifyContent?.let { list ->
            var flag = false
            for (identifyContent in list) {
                if (identifyContent == result?.getOrNull(0)?.text) {
                    flag = true
                    break
                }
            }
            if (flag) {
                onSuccess.invoke(audioTag)
                // No event is posted on this path; the follow-up work is done by running the task
                // on the UI thread.
                TTSUtil.runTaskOnUiThread(task)
                TTSUtil.sendLog(task, "1006622", result, true, 1)
                return
            }
        }
        // Also reached when the task or its phrase list is null.
        onSuccess.invoke(audioTag)
        SoundVibrator.getInstance().playAssetSound("ndd_ai_unconfirm.mp3", 0, type)
        TTSUtil.sendLog(task, "1006622", result, false, 1)
    }
}
