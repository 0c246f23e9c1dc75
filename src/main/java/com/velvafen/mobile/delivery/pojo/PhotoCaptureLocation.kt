/*
 * Records capture coordinates plus GPS state and accuracy as strings; every field is required.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

data class PhotoCaptureLocation(
    val latitude : Double,
    val longitude : Double,
    val gpsEnable : String,
    val accuracy : String
) : Serializable
