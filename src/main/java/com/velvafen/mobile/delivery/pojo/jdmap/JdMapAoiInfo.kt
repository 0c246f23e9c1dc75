/*
 * Mutable AOI record with id, name, type, area, distance and nested location and district; unset
 * numbers read 0.0.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

data class JdMapAoiInfo(
        var id: String? = null,
        var name: String? = null,
        var area: Double = 0.0,
        var distance: Double = 0.0,
        var type: String? = null,
        var location: JdMapLocationInfo? = null,
        var district: JdMapDistrictInfo? = null
)
