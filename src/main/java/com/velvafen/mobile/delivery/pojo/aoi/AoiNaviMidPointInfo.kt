/*
 * Mutable holder pairing a mid-point status code with a list of coordinate points.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/**
 * Both fields default to null.
 */
data class AoiNaviMidPointInfo(
        var midPointStatus: Int? = null,
        var midPoints: List<DadaLatLng>? = null
)
