/*
 * Holds one longitude and latitude pair; unset coordinates default to 0.0, not null.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class DeliveryGuidePoint(
    var lng: Double = 0.0,
    var lat: Double = 0.0
) : Serializable
