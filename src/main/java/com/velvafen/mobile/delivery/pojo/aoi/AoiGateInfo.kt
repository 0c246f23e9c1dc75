/*
 * Describes one gate: its id, name, position and crossing status.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

/**
 * Every field is nullable and defaults to null, so partial data still builds.
 */
data class AoiGateInfo(
    var gateId: Int? = null,
    var gateName: String? = null,
    var location: DadaLatLng? = null,
    var crossStatus: Int? = null,
    var crossStatusDesc: String? = null,
    var gateTip: String? = null
) {

}
