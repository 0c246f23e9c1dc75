/*
 * Groups nullable feature flags defaulting to false, plus intervalThreshold defaulting to null;
 * only defaultSlideOpen is mutable.
 */
package com.velvafen.mobile.delivery.pojo

data class ExtendParam(
    var defaultSlideOpen: Boolean? = false,
    val isHiddenSwitchOther: Boolean? = false,
    val intervalThreshold: Int? = null,
    val textStatus: Boolean? = false,
    val voiceStatus: Boolean? = false,
    val riskStatus: Boolean? = false,
    val polishStatus: Boolean? = false,
)
