/*
 * Handles a failed recognition while confirming a fetch. It always passes the audio tag to
 * onSuccess, then plays the fetch failure sound unless the error text contains 用户手动操作.
 */
package com.velvafen.mobile.delivery.order.voice

import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType

class PlaybackErrorFetch(
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType,
) : Function1<String, Unit> {
    override fun invoke(result: String) {
        val message = "识别失败: $result"
        onSuccess.invoke(audioTag)
        if (!result.contains("用户手动操作")) {
            SoundVibrator.getInstance().playAssetSound("voice_fetch_fail.mp3", 0, type)
        }
    }
}
