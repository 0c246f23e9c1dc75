/*
 * Holds five nullable Int settings that default to null, so an unset value stays distinct from
 * zero.
 */
package com.velvafen.mobile.delivery.pojo

data class VoiceConditionResult(
    var broadcastTimeInMinus: Int? = null,
    var detailPageBoxPopUpTime: Int? = null,
    var distanceThreshold: Int? = null,
    var outDistanceThreshold: Int? = null,
    var sceneId: Int? = null
)
