package com.velvafen.mobile.delivery.pojo.jdmap

// 逆地理数据类
data class UnifiedRegeoDto(
    var addressInfo: JdMapAddressInfo? = null,
    var formattedRecommendAddress: String? = null,
    var aoiInfo: JdMapAoiInfo? = null,
    var location: JdMapLocationInfo? = null,
    var structureAddress: String? = null,
    var pois: List<JdMapPoiInfo>? = null,
    var formattedStandardAddress: String? = null
)
