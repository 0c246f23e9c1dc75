/*
 * Describes one sound request raised for a notification message, with a fixed voice type, the
 * OTHER volume category and a fixed audio file key. It reports itself disabled, takes validity
 * from the message, and hands back the callback it was built with.
 */
package app.notify.voice.order

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.VoiceType

import app.voice.sound.VoiceCallback

class LandSelviRio(
        val message: NotificationMessage,
        val callback: VoiceCallback
) : SoundRequest {

    override fun type(): VoiceType {
        return VoiceType.TYPE_LUODI_TIMEOUT_ORDER
    }

    override fun getVolumeType(): VolumeSettingType {
        return VolumeSettingType.OTHER
    }

    override fun getKey(): String {
        return "land_delivery_timeout.mp3"
    }

    /**
     * Constant, unlike isValid, which depends on the message.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return message.isValid
    }

    // False while the order alert list is the current activity
    override fun isLoop(): Boolean {
        // Reads the tracked current activity on each call, so the answer can change while the
        // request exists.
        return DadaApplication.getInstance().activityLifecycleTracker.currentActivity !is
                ActivityOrderAlertList
    }

    override fun callback(): VoiceCallback {
        return callback
    }
}
