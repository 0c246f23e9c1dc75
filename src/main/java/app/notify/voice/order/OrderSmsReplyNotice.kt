/*
 * Describes one sound request for a notification message, using a fixed voice type, the OTHER
 * volume category and a fixed audio file key. It reports itself enabled, takes validity from the
 * message, and returns the callback given at construction.
 */
package app.notify.voice.order

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.VoiceType

import app.voice.sound.VoiceCallback

class OrderSmsReplyNotice(
        val message: NotificationMessage,
        val callback: VoiceCallback
) : SoundRequest {

    override fun type(): VoiceType {
        return VoiceType.TYPE_LUODI_ORDER_SMS_REPLY
    }

    override fun getVolumeType(): VolumeSettingType {
        return VolumeSettingType.OTHER
    }

    override fun getKey(): String {
        return "order_sms_reply.mp3"
    }

    /**
     * Constant for this request, independent of the message contents.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun isValid(): Boolean {
        return message.isValid
    }

    // False while the order alert list is the current activity
    override fun isLoop(): Boolean {
        // Looks up the tracked current activity each time it is called, so the result is not fixed
        // at construction.
        return DadaApplication.getInstance().activityLifecycleTracker.currentActivity !is
                ActivityOrderAlertList
    }

    override fun callback(): VoiceCallback {
        return callback
    }
}
