/*
 * Handles a recognition result for fetch confirmation by checking the first recognized text
 * against the task's expected phrases. On a match it passes the audio tag to onSuccess, flags the
 * order as voice controlled and posts a VoiceFetchEvent. It then logs success with 3 as the last
 * sendLog argument. Otherwise it passes the tag, plays the fetch failure sound and logs failure
 * with 3.
 */
package com.velvafen.mobile.delivery.order.voice

import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.event.VoiceFetchEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.Content
import com.velvafen.mobile.delivery.pojo.WeakTask

class PlaybackResultFetch(
    private val task: WeakTask?,
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType,
) : Function1<List<Content>?, Unit> {
    override fun invoke(result: List<Content>?) {
        val message = "识别成功: $result"
        // A null task, data or phrase list skips the loop and falls through to the failure path.
        task?.dataTask?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.identifyContent?.let { list ->
            var flag = false
            for (identifyContent in list) {
                // getOrNull(0) keeps an empty result from throwing; its null text matches no
                // non-null phrase.
                if (identifyContent == result?.getOrNull(0)?.text) {
                    flag = true
                    break
                }
            }
            if (flag) {
                onSuccess.invoke(audioTag)
                val voiceFetchEvent = VoiceFetchEvent()
                task.order?.isVoiceControl = true
                voiceFetchEvent.order = task?.order
                EventDispatcher.getDefault().post(voiceFetchEvent)
                TTSUtil.sendLog(task, "1006622", result, true, 3)
                return
            }
        }
        onSuccess.invoke(audioTag)
        SoundVibrator.getInstance().playAssetSound("voice_fetch_fail.mp3", 0, type)
        TTSUtil.sendLog(task, "1006622", result, false, 3)
    }
}
