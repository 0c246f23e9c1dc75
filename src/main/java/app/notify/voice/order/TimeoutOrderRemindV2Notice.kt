/*
 * Builds a sound request from a timeout reminder message whose content is parsed as JSON into
 * reminder info once, when the object is created. The parsed scene type drives both the volume
 * category and the audio file key, so these two always follow the same value. Voice type and
 * disabled state are fixed, validity comes from the message and looping follows the current
 * activity.
 */
package app.notify.voice.order

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType.ALREADY_TIMEOUT
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType.TIMEOUT
import com.velvafen.mobile.delivery.home.message.handle.TimeoutOrderRemindV2Type.*
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.pojo.v2.TimeOutRemindInfo
import com.velvafen.mobile.delivery.utils.voice.VoiceType

import app.util3.JsonUtil2
import app.voice.sound.VoiceCallback

class TimeoutOrderRemindV2Notice(
        val message: NotificationMessage,
        val callback: VoiceCallback?
) : SoundRequest {

    /**
     * Parsed at construction; if this yields null, the safe calls below send both lookups to their
     * else branches.
     */
    val remindInfo = JsonUtil2.parseObject(message.content, TimeOutRemindInfo::class.java)
    override fun type(): VoiceType {
        return VoiceType.TYPE_TIMEOUT_ORDER_V2
    }

    override fun getVolumeType(): VolumeSettingType {
        // Before-deadline and long-time scenes map to TIMEOUT, after-deadline scenes to
        // ALREADY_TIMEOUT, and any other or missing scene also to TIMEOUT.
        return when (remindInfo?.bizSceneType) {
            TIMEOUT_STORE_BEFORE.value, TIMEOUT_PICKUP_BEFORE.value, TIMEOUT_ARRIVE_BEFORE.value,
            LONGTIME_NO_STORE.value, LONGTIME_NO_PICKUP.value, LONGTIME_NO_ARRIVE.value -> {
                TIMEOUT
            }
            TIMEOUT_STORE_AFTER.value, TIMEOUT_PICKUP_AFTER.value, TIMEOUT_ARRIVE_AFTER.value -> {
                ALREADY_TIMEOUT
            }
            else -> VolumeSettingType.TIMEOUT
        }
    }

    override fun getKey(): String {
        // Each known scene has its own file; an unknown or missing scene returns an empty key.
        return when (remindInfo?.bizSceneType) {
            TIMEOUT_STORE_BEFORE.value -> "v2_timeout_store_before.mp3"
            TIMEOUT_STORE_AFTER.value -> "v2_timeout_store_after.mp3"
            TIMEOUT_PICKUP_BEFORE.value -> "v2_timeout_pickup_before.mp3"
            TIMEOUT_PICKUP_AFTER.value -> "v2_timeout_pickup_after.mp3"
            TIMEOUT_ARRIVE_BEFORE.value -> "v2_timeout_arrive_before.mp3"
            TIMEOUT_ARRIVE_AFTER.value -> "v2_timeout_arrive_after.mp3"
            LONGTIME_NO_STORE.value -> "v2_longtime_no_store.mp3"
            LONGTIME_NO_PICKUP.value -> "v2_longtime_no_pickup.mp3"
            LONGTIME_NO_ARRIVE.value -> "v2_longtime_no_arrive.mp3"
            else -> ""
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun isValid(): Boolean {
        return message.isValid
    }

    // False while the order alert list is the current activity
    override fun isLoop(): Boolean {
        return DadaApplication.getInstance().activityLifecycleTracker.currentActivity !is
                ActivityOrderAlertList
    }

    /**
     * Null when built without a callback.
     */
    override fun callback(): VoiceCallback? {
        return callback
    }

}
