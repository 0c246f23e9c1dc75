/*
 * A serializable contract that exposes a photo permission, a circle distance, the remaining code
 * delivery count and destination coordinates.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

interface ErrorNotNearBiz : Serializable {
    fun enablePhoto(): Boolean
    fun circleDistance(): Int
    fun codeDeliveryCountRemain(): Int
    fun destLat(): Double
    fun destLng(): Double
}
