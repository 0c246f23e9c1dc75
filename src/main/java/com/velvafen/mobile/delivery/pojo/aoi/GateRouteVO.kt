/*
 * Pairs a gate's ids with its point and route; gatePoint and route default to new objects, so they
 * are non-null.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

data class GateRouteVO (
        /**
         *  这边的gateId指的是parkAoi的进口 AoiId, gateName指的其实是第三方的Aoi, 反过来..
         */
        var gateId: String? = null,
        var gateName: String? = null,
        var gatePoint: DadaLatLng = DadaLatLng(),
        var route: OrderLanveRoInfo = OrderLanveRoInfo()

)
