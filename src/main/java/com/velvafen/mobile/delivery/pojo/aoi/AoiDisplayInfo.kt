package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/**
 * 范围展示数据
 */
data class AoiDisplayInfo(
    var aoiId: Long? = 0,
    var aoiName: String? = null,
    var boundaryList: List<DadaLatLng>? = null,
    var buildingList: List<AoiBuilding>? = null,
    var gateList: List<AoiGateInfo>? = null,
    var walkOnly: Boolean? = null,
    var aoiDifficulty: Int? = -1,
    var extentConfigs: ReceiveAddressAoiExtentConfigs? = null
)
