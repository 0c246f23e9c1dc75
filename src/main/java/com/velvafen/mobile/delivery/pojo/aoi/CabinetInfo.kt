/*
 * Holds a cabinet's position, id, note, name and picture list.
 */
package com.velvafen.mobile.delivery.pojo.aoi

/**
 * Coordinates default to 0.0, not null, though null may still be assigned.
 */
data class CabinetInfo(
    var lat: Double? = 0.0,
    var lng: Double? = 0.0,
    var dataId: String? = null,
    var dataNote: String? = null,
    var dataName: String? = null,
    var dataPics: List<String>? = null,
    var firstRecommend: Boolean? = null//是否被系统推荐
)
