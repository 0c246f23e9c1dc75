/*
 * Three nullable Boolean watermark fields, each defaulting to false rather than null.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class VehicleCheckWaterMarkConfig : Serializable {
    var closeLng: Boolean? = false
    var closeAddr: Boolean? = false
    var closeTime: Boolean? = false
}
