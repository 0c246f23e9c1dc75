/*
 * Groups a voice command, a dialog, two flags and order IDs, all null by default; only
 * orderIdProcessInfoMap is read-only after construction, and the rest can be reassigned.
 */
package com.velvafen.mobile.delivery.pojo

import com.velvafen.mobile.delivery.pojo.voice.VoiceDeliveryVoiceCmd

data class VoiceBeforeRequestResult(
    var voiceDeliveryVoiceCmd: VoiceDeliveryVoiceCmd? = null,
    var voiceDeliveryPopWindow: VoiceBeforeRequestDialog? = null,
    var voiceControlArrive: Boolean? = null,
    var voiceControlFetch: Boolean? = null,
    var orderIds: MutableList<String>? = null,
    val orderIdProcessInfoMap: Map<String, OrderIdProcessInfo>? = null
)
