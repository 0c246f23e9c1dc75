/*
 * Mutable record of province, city and district names with their codes; every field defaults to
 * null.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

data class JdMapDistrictInfo(
        var districtCode: String?=null,
        var province: String?=null,
        var city: String?=null,
        var provinceCode: String?=null,
        var cityCode: String?=null,
        var district: String?=null
)
