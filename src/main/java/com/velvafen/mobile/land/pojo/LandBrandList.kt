/*
 * Wraps a nullable ArrayList of LandBrandItemBean entries, null until assigned.
 */
package com.velvafen.mobile.land.pojo

data class LandBrandList(
    var tabs: ArrayList<LandBrandItemBean>? = null
)
