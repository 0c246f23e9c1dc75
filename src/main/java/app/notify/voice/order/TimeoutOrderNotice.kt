/*
 * Describes one sound request for a notification message, with a fixed voice type, the OTHER
 * volume category and a fixed audio file key. It reports itself enabled, takes validity from the
 * message, and returns the callback passed in.
 */
package app.notify.voice.order

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.VoiceType

import app.voice.sound.VoiceCallback

class TimeoutOrderNotice(
        val message: NotificationMessage,
        val callback: VoiceCallback
) : SoundRequest {

    override fun type(): VoiceType {
        return VoiceType.TYPE_TIMEOUT_ORDER
    }

    override fun getVolumeType(): VolumeSettingType {
        return VolumeSettingType.OTHER
    }

    override fun getKey(): String {
        return "order_timeout_remind.mp3"
    }

    /**
     * Fixed value; only isValid looks at the message.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun isValid(): Boolean {
        return message.isValid
    }

    // False while the order alert list is the current activity
    override fun isLoop(): Boolean {
        // Checks the tracked current activity on every call, so the answer can differ from one
        // call to the next.
        return DadaApplication.getInstance().activityLifecycleTracker.currentActivity !is
                ActivityOrderAlertList
    }

    override fun callback(): VoiceCallback {
        return callback
    }
}
