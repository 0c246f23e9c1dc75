/*
 * Describes a location by geohash and coordinates, plus a count, label and tip.
 */
package com.velvafen.mobile.timely.pojo

/**
 * lat and lng default to 0.0; the other fields must be passed, though null is allowed.
 */
data class OrderMoreInfo(
        val geohash: String?,
        val grabableNum: Int?,
        val lat: Double = 0.0,
        val lng: Double = 0.0,
        val labelName: String?,
        val orderMoreTip: String?)
