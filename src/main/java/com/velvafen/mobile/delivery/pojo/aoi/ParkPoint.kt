/*
 * A serializable parking spot whose coordinates default to 0.0; firstRecommend true marks the
 * preferred spot.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import java.io.Serializable

data class ParkPoint(
    var lat: Double? = 0.0,
    var lng: Double? = 0.0,
    //停车点Id
    var parkId: String? = null,
    //是否首选停车点
    var firstRecommend: Boolean? = null
) : Serializable
