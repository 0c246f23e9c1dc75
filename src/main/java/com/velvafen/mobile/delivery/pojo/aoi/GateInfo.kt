/*
 * Holds one named point; lat and lng default to 0.0.
 */
package com.velvafen.mobile.delivery.pojo.aoi

data class GateInfo (

    // 纬度
    var lat: Double? = 0.0,

    // 经度
    var lng: Double? = 0.0,

    // 名称
    var dataName: String? = null
)
