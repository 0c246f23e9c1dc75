/*
 * Queues a sound file with a volume setting type for three business types; any other type plays
 * nothing. Unlike the other handlers, it does not change the message status.
 */
package app.notify.message

import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.VoiceCommonManager

class VoiceHandler : MessageHandler {
    override fun handle(message: NotificationMessage) {
        when (message.businessType) {
            "272" -> VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.ACCEPTED)
            "270" -> VoiceCommonManager.enqueue("inshop_new_order_tip_voice.mp3", VolumeSettingType.OTHER)
            "271" -> VoiceCommonManager.enqueue("unmanned_vehicle_time_out_leave.mp3", VolumeSettingType.OTHER)
        }
    }
}
