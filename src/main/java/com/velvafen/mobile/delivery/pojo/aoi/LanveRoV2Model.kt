package com.velvafen.mobile.delivery.pojo.aoi

/** 优先取 routeList, 为空时回退到 gateList */
fun AoiNaviMidPointAndRouteInfo.effectiveV2RouteList(): List<GateRouteVO>? {
    // Only a null routeList falls back; an empty one is returned unchanged.
    return routeList ?: gateList
}
