/*
 * Names one gate by id and name, with longitude and latitude defaulting to 0.0.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

data class DeliveryGuideGate(
    var id: Long = 0,
    var name: String? = null,
    var lng: Double = 0.0,
    var lat: Double = 0.0
) : Serializable
