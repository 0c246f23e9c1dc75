/*
 * Holds a serializable location with coordinates, radius and address.
 */
package com.velvafen.mobile.delivery.pojo.ordersetting

import java.io.Serializable

class ResidentArea : Serializable {

    var lat: Double? = null
    var lng: Double? = null

    /**
     * Defaults to 5000, while the other fields start null.
     */
    var radius: Int? = 5000

    var address: String? = null
}
