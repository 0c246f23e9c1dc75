/*
 * Holds a reported position, stored as strings, plus a building id and short name.
 */
package com.velvafen.mobile.delivery.pojo.aoi

data class AoiFeedbackContent(
    var actualLat: String? = null,
    var acutalLng: String? = null,
    var buildingId: String? = null,
    var buildingShortName: String? = null
)
