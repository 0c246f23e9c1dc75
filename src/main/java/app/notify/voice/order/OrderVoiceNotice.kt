/*
 * Builds a sound request from a notification message and optional deduction data, choosing the
 * voice type and the audio file key from the message's business type code and, for some codes, the
 * delivery type. type() and getKey() test their branches top to bottom, the first match wins, and
 * both fall back to a default when no branch matches. Volume category, disabled state and validity
 * are fixed or taken from the message, and looping follows the current activity.
 */
package app.notify.voice.order

import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import com.velvafen.mobile.delivery.utils.voice.VoiceType

import app.voice.sound.VoiceCallback

class OrderVoiceNotice(
        val message: NotificationMessage,
        val fetchMessage: FetchDeductionsMessage?,
        val callback: VoiceCallback?
) : SoundRequest {

    /**
     * Codes are compared as strings. A null fetchMessage makes every deliveryType test false, so
     * codes "120", "130" and "90" then reach else; e.g. "90" with deliveryType 10003 gives
     * FETCH_ASSIGN_TO_B, while "90" with no fetchMessage gives FETCH_ASSIGN_TO_C.
     */
    override fun type(): VoiceType {
        return when {
            message.businessType == "200" -> VoiceType.FETCH_TO_C_TIMEOUT_PICK
            message.businessType == "220" -> VoiceType.FETCH_TO_B_TIMEOUT_PICK
            message.businessType == "210" -> VoiceType.FETCH_TO_C_TIMEOUT_DELIVER
            message.businessType == "100" -> VoiceType.FETCH_REJECTED
            message.businessType == "110" -> VoiceType.DELIVERY_REJECT
            fetchMessage?.deliveryType == 10003 && (message.businessType == "120" || message.businessType == "130")
            -> VoiceType.FETCH_CANCEL_TO_B
            fetchMessage?.deliveryType == 22 &&
                    (message.businessType == "120" || message.businessType == "130")
            -> VoiceType.FETCH_CANCEL_TO_C
            fetchMessage?.deliveryType == 10003 && message.businessType == "90" ->
                VoiceType.FETCH_ASSIGN_TO_B
            fetchMessage?.deliveryType == 22 && message.businessType == "90" ->
                VoiceType.FETCH_ASSIGN_TO_C
            else -> VoiceType.FETCH_ASSIGN_TO_C
        }
    }

    override fun getVolumeType(): VolumeSettingType {
        return VolumeSettingType.OTHER
    }

    override fun getKey(): String {
        // Codes "120" and "130" pick the cancel file whatever the delivery type, while "90" still
        // needs deliveryType 10003 or 22; any unlisted code, such as "300", gets
        // land_fetchpulltask.mp3.
        return when {
            message.businessType == "200" || message.businessType == "220" ->
                "fetch_timeout_pick.mp3"
            message.businessType == "230" ->
                "land_delivery_timeout.mp3"
            message.businessType == "210" -> "fetch_timeout_deliver.mp3"
            message.businessType == "110" ->
                "cod_delivery_return_order.mp3"
            message.businessType == "100" -> "land_order_reject.mp3"
            message.businessType == "240" -> "will_timeout_into_station.mp3"
            message.businessType == "250" -> "into_station_timeout.mp3"
            message.businessType == "260" ->
                "into_station_timeout_longtime.mp3"
            message.businessType == "120" || message.businessType == "130" ->
                "land_order_cancel.mp3"
            fetchMessage?.deliveryType == 10003 && message.businessType == "90" ->
                "land_fetch_assign_to_b.mp3"
            fetchMessage?.deliveryType == 22 && message.businessType == "90" ->
                "land_fetch_assign_to_c.mp3"
            else -> "land_fetchpulltask.mp3"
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
     * Null when the request was built without a callback.
     */
    override fun callback(): VoiceCallback? {
        return callback
    }
}
