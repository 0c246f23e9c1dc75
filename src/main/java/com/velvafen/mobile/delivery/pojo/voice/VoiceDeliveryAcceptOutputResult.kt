/*
 * Serializable result pairing an accept flag with an optional voice command and guide message, all
 * nullable.
 */
package com.velvafen.mobile.delivery.pojo.voice

import java.io.Serializable

data class VoiceDeliveryAcceptOutputResult(var voiceControlAccept: Boolean? = null,
                                           var voiceDeliveryVoiceCmd: VoiceDeliveryVoiceCmd? = null,
                                           var voiceGuideMsg: String? = null) : Serializable
