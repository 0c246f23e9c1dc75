/*
 * Handles a failed recognition while confirming arrival. It always passes the audio tag to
 * onSuccess, then plays the arrival failure sound unless the error text contains 用户手动操作.
 */
package com.velvafen.mobile.delivery.order.voice

import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType

class PlaybackErrorArrive(
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType
) : kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    override fun invoke(result: String) {
        val message = "识别失败: $result"
        onSuccess.invoke(audioTag)
        if (result.contains("用户手动操作") != true) {
            SoundVibrator.getInstance().playAssetSound("voice_arrive_fail.mp3", 0, type)
        }
    }
}
