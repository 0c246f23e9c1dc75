package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/**
 * 楼座信息
 */
data class AoiBuilding(
    var id: Int? = null,
    var location: DadaLatLng? = null,
    var fullName: String? = null,
    var shortName: String? = null,
    var buildingNum: String? = null,
    var stairType: Int? = null,
    var stairTypeDesc: String? = null,
    var position: Int? = null
)
