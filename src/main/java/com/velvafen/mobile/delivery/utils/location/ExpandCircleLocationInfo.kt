/*
 * Location fix whose coordinates, time and provider may each be absent.
 */
package com.velvafen.mobile.delivery.utils.location

import common.annotation.ClassMarker

@ClassMarker
data class ExpandCircleLocationInfo(
    val lat: Double?,
    val lng: Double?,
    val time: Long?,
    val provider: String?
)
