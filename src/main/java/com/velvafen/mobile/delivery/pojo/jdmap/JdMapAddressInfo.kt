/*
 * Mutable address record holding names and codes from province down to town, full and detail
 * address text, and coordinates; every field has a default, so unset lat and lng read 0.0.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

data class JdMapAddressInfo(
        var townName: String?=null,
        var districtCode: String?=null,
        var lng: Double = 0.0,
        var districtName: String?=null,
        var townCode: String?=null,
        var provinceCode: String?=null,
        var cityCode: String?=null,
        var areaCode: String?=null,
        var cityName: String?=null,
        var fullAddress: String?=null,
        var detailAddress: String?=null,
        var provinceName: String?=null,
        var lat: Double = 0.0
)
