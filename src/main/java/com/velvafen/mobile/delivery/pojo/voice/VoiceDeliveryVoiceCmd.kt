/*
 * Serializable bundle of text variants, fragments, recognition strings, reply wait times and a
 * word-count threshold; every field defaults to null, so readers must handle absence.
 */
package com.velvafen.mobile.delivery.pojo.voice

import java.io.Serializable

data class VoiceDeliveryVoiceCmd(var backupContent: String? = null,
                                 var broadcastContent: String? = null,
                                 var broadcastFragments: List<BroadcastFragment>? = null,
                                 var failContent: String? = null,
                                 var identifyContent: List<String>? = null,
                                 var replyContent: String? = null,
                                 var successContent: String? = null,
                                 var unconfirmedContent: String? = null,
                                 var waitReplyTime: List<Long>? = null,
                                 var wordNumberThreshold: Int? = null) : Serializable
