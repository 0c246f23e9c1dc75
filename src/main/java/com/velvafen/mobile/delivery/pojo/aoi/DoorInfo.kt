/*
 * Holds a door's position, id, tip and recommendation flag.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import java.io.Serializable

/**
 * Serializable with all-serializable field types; coordinates default to 0.0.
 */
data class DoorInfo(
    var lat: Double? = 0.0,
    var lng: Double? = 0.0,
    var doorId: String? = null,
    var doorTip: String? = null,
    var firstRecommend: Boolean? = null
) : Serializable
