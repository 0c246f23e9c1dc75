/*
 * Mutable, all-nullable route data for an order: an id and distance, a gate point, the path
 * coordinates, and a new sender's point, id and LBS type.
 */
package com.velvafen.mobile.delivery.pojo.aoi

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

data class OrderLanveRoInfo(
    //国王路线Id
    var lanveRoId: Long? = null,
    //国王路线距离
    var lanveRoDistance: Int? = null,
    //国王商家点
    var kingGatePoint: DadaLatLng? = null,
    //拉新路径经纬度集合
    var lanveRoPointList: List<DadaLatLng>? = null,
    //新商家得位置
    var newSenderPoint: DadaLatLng? = null,
    //新商家Id
    var newSenderId: Long? = null,
    //商家LBS类型
    var supplierLbsType: Int? = null
)
