/*
 * Handles a failed recognition for an unconfirmed task. It passes the audio tag to onSuccess and
 * then plays the unconfirmed sound, with no check on the error text.
 */
package com.velvafen.mobile.delivery.order.voice

import app.order.barcode.SoundVibrator
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType

class PlaybackErrorUnconfirmed(
    private val onSuccess: (String) -> Unit,
    private val audioTag: String,
    private val type: VolumeSettingType
) : kotlin.jvm.functions.Function1<String, kotlin.Unit> {

    override fun invoke(result: String) {
        val message = "识别失败: $result"
        onSuccess.invoke(audioTag)
        SoundVibrator.getInstance().playAssetSound("ndd_ai_unconfirm.mp3", 0, type)
    }
}
