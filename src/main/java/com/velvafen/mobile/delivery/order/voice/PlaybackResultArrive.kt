/*
 * Handles a recognition result for arrival confirmation by comparing the first recognized text
 * with the task's expected phrases. On a match it passes the audio tag to onSuccess, flags the
 * order as voice controlled and posts a VoiceArriveEvent on the default EventBus. It then logs
 * success through TTSUtil.sendLog with 2 as the last argument. With no match, it passes the tag,
 * plays the failure sound and logs failure.
 */
package com.velvafen.mobile.delivery.order.voice

import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.event.VoiceArriveEvent
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.Content
import com.velvafen.mobile.delivery.pojo.WeakTask

class PlaybackResultArrive(
    private val task: WeakTask?,
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType
) : kotlin.jvm.functions.Function1<List<Content>?, kotlin.Unit> {

    override fun invoke(result: List<Content>?) {
        val message = "识别成功: $result"
        // If the task, its data or the phrase list is null, this block is skipped and control
        // falls to the failure path below.
        task?.dataTask?.voice_delivery_accept_output?.voiceDeliveryVoiceCmd?.identifyContent?.let { identifyContentList ->
            var i = 0
            var isMatch = false
            while (true) {
                if (i >= identifyContentList.size) {
                    break
                }
                // Only the first recognized item is compared. A null or empty result yields null,
                // which cannot equal a non-null phrase.
                if (identifyContentList[i] == result?.firstOrNull()?.text) {
                    isMatch = true
                    break
                }
                i++
            }
            if (isMatch) {
                onSuccess.invoke(audioTag)
                val voiceArriveEvent = VoiceArriveEvent()
                // The task is known to be non-null here, because the safe-call chain above reached
                // the list.
                task.order?.isVoiceControl = true
                voiceArriveEvent.order = task?.order
                EventDispatcher.getDefault().post(voiceArriveEvent)
                TTSUtil.sendLog(task, "1006622", result, true, 2)
                return
            }
        }
        // Reached on no match and on a missing phrase list. onSuccess still runs, so the caller
        // gets the tag on both outcomes.
        onSuccess.invoke(audioTag)
        SoundVibrator.getInstance().playAssetSound("voice_arrive_fail.mp3", 0, type)
        TTSUtil.sendLog(task, "1006622", result, false, 2)
    }
}
