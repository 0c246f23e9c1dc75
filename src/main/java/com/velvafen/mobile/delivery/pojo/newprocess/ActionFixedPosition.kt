/*
 * Serializable latitude and longitude pair, where either coordinate may be null.
 */
package com.velvafen.mobile.delivery.pojo.newprocess

import java.io.Serializable

data class ActionFixedPosition(
    val lat: Double?,
    val lng: Double?
) : Serializable
