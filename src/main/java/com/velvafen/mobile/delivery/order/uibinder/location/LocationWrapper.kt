/*
 * Mutable ILocationBiz backed by plain fields that callers assign directly, with every getter
 * returning its field unchanged. Unset coordinates and distance read as 0.0 and texts as empty
 * strings, so the nullable getters never return null here.
 */
package com.velvafen.mobile.delivery.order.uibinder.location

class LocationWrapper : ILocationBiz {

    var mFromLat: Double = 0.0
    var mFromLng: Double = 0.0
    var mToLat: Double = 0.0
    var mToLng: Double = 0.0
    var mServerDistance: Double = 0.0
    var mFrom: String = ""
    var mFromDesc: String = ""
    var mTo: String = ""
    var mToDesc: String = ""

    override fun getFromLng() = mFromLng
    override fun getFromLat() = mFromLat
    override fun getToLng() = mToLng
    override fun getToLat() = mToLat
    override fun getFrom(): String? = mFrom
    override fun getFromDesc(): String? = mFromDesc
    override fun getTo(): String? = mTo
    override fun getToDesc(): String? = mToDesc
    override fun serverDistance() = mServerDistance
}
