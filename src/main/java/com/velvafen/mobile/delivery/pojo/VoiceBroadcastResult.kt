/*
 * Carries broadcast text, a flag and Long order IDs, all null by default.
 */
package com.velvafen.mobile.delivery.pojo

data class VoiceBroadcastResult(
    var broadcastText: String? = null,
    var needBroadcast: Boolean? = null,
    var orderIds: MutableList<Long>? = null
)
