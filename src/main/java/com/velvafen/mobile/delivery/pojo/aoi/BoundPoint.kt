/*
 * Pairs fixed x and y coordinates with a mutable flag that starts false.
 */
package com.velvafen.mobile.delivery.pojo.aoi

/**
 * Data-class equality also compares isNeedAnalysis.
 */
data class BoundPoint(
    val x: Double,
    val y: Double,
    var isNeedAnalysis: Boolean = false
)
